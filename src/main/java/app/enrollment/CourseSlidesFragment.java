/*
 * Shows a course's slides one at a time and lets the learner either finish the course or move on
 * to its quiz. onCreateView wires the views and, when arguments are present, calls loadSlides.
 * loadSlides posts the course and program to the server, refills slides, sets slideCount and
 * quizId, then calls showSlide and updateButtons. Previous and Next move the 1-based currentSlide
 * and repeat those two calls. Finish posts a completion through submitCompletion when quizId is 0,
 * and otherwise replaces the container with a StartQuizFragment. The shared state lives in public
 * fields, which the static helpers read through the fragment passed to them.
 */
package app.enrollment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.Slide;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.ImageZoomActivity;
import com.brilevo.empower.R;

import app.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSlidesFragment extends Fragment {
    /**
     * Length of the slides array from the last successful reply; it stays 0 until such a reply has
     * been parsed.
     */
    public int slideCount;
    /**
     * 1-based position in slides, so showSlide reads slides.get(currentSlide - 1).
     */
    public int currentSlide = 1;
    /**
     * quizId stays 0 unless the slides reply carries quiz_id, and a 0 makes Finish submit
     * completion instead of opening the quiz.
     */
    public int quizId,courseId;

    public String courseName = "";
    public FirebaseAnalytics analytics;
    public ImageView imageView;
    public VideoView videoView;
    public LinearLayout backButton;
    public WebView contentView;
    public Button finishButton, previousButton, nextButton;
    public TextView titleView;
    public List<Slide> slides = new ArrayList<>();
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public MediaController mediaController;
    public ApplicationController app;
    /**
     * When this is non-null, showSlide tears the player down and sets it back to null before the
     * next slide is shown.
     */
    public MediaPlayer mediaPlayer = null;

    public CourseSlidesFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_slides, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CourseSlides", "CourseSlides");

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        // Sets the dashboard flag and shows the button before handing off to the activity's back
        // handling, the same steps that returnToDashboard takes.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dashboard dashboard = (Dashboard) getActivity();
                dashboard.backButtonVisible = true;
                backButton.setVisibility(View.VISIBLE);
                getActivity().onBackPressed();
            }
        });

        titleView = view.findViewById(R.id.course_title);
        contentView = view.findViewById(R.id.course_content);
        imageView = view.findViewById(R.id.image_path);
        videoView = view.findViewById(R.id.video_path);
        mediaController = new MediaController(getActivity());
        app = (ApplicationController) getActivity().getApplicationContext();
        // Needs mediaController and videoView to be assigned on the lines above, because it
        // anchors the one to the other.
        setupVideoControls();

        // JavaScript and DOM storage let the slide HTML run its scripts, while SlideWebViewClient
        // decides what happens to the links inside it.
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.getSettings().setDomStorageEnabled(true);
        contentView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentView.getSettings().setAllowContentAccess(true);
        contentView.setWebViewClient(new SlideWebViewClient());
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setLayerType(View.LAYER_TYPE_NONE, null);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString gives null for a missing name, and getInt gives 0 for a missing id,
            // so the request then goes out with course_id 0.
            courseName = args.getString("name");
            courseId = getArguments().getInt("id");
            // Without arguments no request is made, so slides stays empty and no slide is shown.
            loadSlides();
        }

        previousButton = view.findViewById(R.id.previous);
        finishButton = view.findViewById(R.id.finish);
        nextButton = view.findViewById(R.id.next);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // On the first slide Previous only logs. Either way, updateButtons then recomputes
                // visibility from currentSlide and slideCount.
                if (currentSlide != 1){
                currentSlide = currentSlide-1;
                showSlide(CourseSlidesFragment.this);

                } else {
                    Log.d("Sorry","Its Zero");
                }

                updateButtons(CourseSlidesFragment.this);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // Stops at slideCount, so Next never moves currentSlide past the last loaded
                // slide.
                if (currentSlide < slideCount){
                    currentSlide = currentSlide+1;
                    showSlide(CourseSlidesFragment.this);

                } else {
                    Log.d("Sorry","Its Full");

                }

                updateButtons(CourseSlidesFragment.this);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // quizId is still 0 when the reply had no quiz_id, so the course is marked
                // complete directly rather than leading into a quiz.
                if(quizId==0){
                    submitCompletion(CourseSlidesFragment.this);
                } else {

                    Dashboard current = (Dashboard)CourseSlidesFragment.this.getActivity();
                    // Counts one more step in the dashboard's tab history before the quiz fragment
                    // is pushed.
                    current.tabHistoryIndex = current.tabHistoryIndex + 1;

                    Dashboard dashboard = (Dashboard) getActivity();
                    dashboard.backButtonVisible = true;

                    backButton.setVisibility(View.VISIBLE);

                    androidx.fragment.app.FragmentManager manager = CourseSlidesFragment.this.getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    Fragment frag = new StartQuizFragment();
                    Bundle args = new Bundle();
                    args.putString("name", courseName);
                    args.putInt("id", courseId);
                    frag.setArguments(args);
                    // The quiz screen gets the same name and id and is added to the back stack
                    // under "learn", so Back returns to these slides.
                    transaction.replace(R.id.fragment_learn_new, frag);
                    transaction.addToBackStack("learn");
                    transaction.commit();
                }
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only opens the zoom screen when an image is shown. showSlide clears the drawable
                // first, so a slide without an image never opens it.
                if (imageView.getDrawable() != null) {
                    Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
                    startActivity(intent);
                }
            }
        });

        // slideCount is set only when the slides response arrives, which refreshes the buttons.
        // Until then a value of 0 gives the multi-slide layout, with only Next shown.
        if (slideCount == 1) {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
        else {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Keeps every link clicked inside the slide HTML out of the WebView and hands it to other apps
     * instead.
     */
    public class SlideWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Current",url);

            // Returning true stops the WebView from loading the URL itself. If no app can handle
            // ACTION_VIEW, the exception is logged and nothing opens.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            Log.d("Log", "SSL error: " + error);
            // After logging, passes the error to the default WebViewClient handling, which cancels
            // the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Sets the three buttons from currentSlide and slideCount, so Finish shows only on the last
     * slide. With 3 slides, slide 1 shows only Next, slide 2 shows Previous and Next, and slide 3
     * shows Previous and Finish. A single slide shows only Finish.
     */
    public static void updateButtons(CourseSlidesFragment fragment) {
        if (fragment.currentSlide == 1 && fragment.currentSlide == fragment.slideCount) {
            fragment.previousButton.setVisibility(View.INVISIBLE);
            fragment.finishButton.setVisibility(View.VISIBLE);
            fragment.nextButton.setVisibility(View.INVISIBLE);

        }
        else if (fragment.currentSlide == 1 && fragment.slideCount > fragment.currentSlide) {
            Log.d("Here","here");

            fragment.previousButton.setVisibility(View.INVISIBLE);
            fragment.finishButton.setVisibility(View.INVISIBLE);
            fragment.nextButton.setVisibility(View.VISIBLE);

        }
        else if (fragment.currentSlide == fragment.slideCount ) {
            fragment.previousButton.setVisibility(View.VISIBLE);
            fragment.finishButton.setVisibility(View.VISIBLE);
            fragment.nextButton.setVisibility(View.INVISIBLE);
        }
        else {
            fragment.previousButton.setVisibility(View.VISIBLE);
            fragment.finishButton.setVisibility(View.INVISIBLE);
            fragment.nextButton.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Shows a progress dialog, then posts the session token, course id and program id; onFinish
     * dismisses the dialog. Both retry hooks rerun the whole method, including showing the dialog
     * again.
     */
    public final void loadSlides() {
        loader.showProgress(getActivity(), R.string.loading_slide, true, new Action() {
            public void execute() {
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("course_id", String.valueOf(courseId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://portal.learning.example/api/settings/course/slides", params, getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() { }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                JSONArray slidesArr;
                                JSONObject obj;
                                // Cleared for any reply that has a success key, so a success false
                                // reply also leaves the list empty.
                                slides.clear();

                                if (response.getBoolean("success")) {
                                    if (response.has("data")) {
                                        JSONObject slideslist = response.getJSONObject("data");
                                        if (slideslist.has("quiz_id")) {
                                            // Left unchanged when the reply has no quiz_id, so an
                                            // earlier value carries over on a reload.
                                            quizId = slideslist.getInt("quiz_id");
                                        }
                                        if (slideslist.has("slides")) {
                                            slidesArr = slideslist.getJSONArray("slides");
                                            // slideCount follows this reply's array length, which
                                            // bounds Next and decides where Finish appears.
                                            slideCount = slidesArr.length();
                                            for (int i = 0; i < slideCount; i++) {
                                                obj = slidesArr.getJSONObject(i);
                                                // Every slide needs all five keys. A missing key
                                                // throws JSONException, which the catch below logs,
                                                // and showSlide and updateButtons are then skipped.
                                                slides.add(new Slide(obj.getInt("slide_id"),
                                                        obj.getString("slide_title"),
                                                        obj.getString("slide_desc"),
                                                        obj.getString("image_path"),
                                                        obj.getString("video_path")));
                                            }



                                            // Shows the slide at currentSlide, which is 1 on the
                                            // first load, then sets the buttons for that position.
                                            showSlide(CourseSlidesFragment.this);
                                            updateButtons(CourseSlidesFragment.this);

                                        }
                                    }
                                }
                                else {

                                    // When the server reports failure, a dialog with the no-course
                                    // message is shown, and its action leaves the screen through
                                    // returnToDashboard.
                                    ApiClient.showMessageDialog(R.string.no_course_found, getActivity(), new Action(){
                                        @Override
                                        public void execute() {
                                            returnToDashboard(CourseSlidesFragment.this);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() { loadSlides(); }

                    @Override
                    public void onFinish() { loader.dismissDialog(); }

                    @Override
                    public void onRetryAlt() {
                        loadSlides();
                    }
                });
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Shows the submitting dialog, then posts the course id, token and program id, with
     * StatusResponseCallback receiving the reply for the same fragment.
     */
    public static void submitCompletion(CourseSlidesFragment fragment) {
        fragment.loader.showProgress(fragment.getActivity(), R.string.submitting_course, true, new EmptyDialogCallbackB(fragment));

        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(fragment.courseId));
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        ApiClient.post("https://portal.learning.example/api/course_complete",
                params, fragment.getActivity(), new StatusResponseCallback(fragment));
    }





    /**
     * Uses videoView both as the controller's anchor and as the player it drives, which works
     * because VideoView implements MediaController.MediaPlayerControl.
     */
    public final void setupVideoControls(){
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

        // set the media controller for video view
        videoView.setMediaController(mediaController);

        // Places the video surface above the window so it is drawn over the fragment's other
        // views.
        videoView.setZOrderOnTop(true);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        videoView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the slide at currentSlide - 1 into the title, HTML view, image and video.
     * currentSlide must lie between 1 and the size of slides, or slides.get throws; for example,
     * currentSlide 2 reads slides.get(1).
     */
    public static void showSlide(CourseSlidesFragment fragment) {


        int index = fragment.currentSlide - 1;
        fragment.titleView.setText(fragment.slides.get(index).title);

        // The slide's description is rendered as HTML with no base URL.
        fragment.contentView.loadDataWithBaseURL(null, fragment.slides.get(index).description, "text/html", "UTF-8", null);

        // Clears the previous image so it never shows while the next bitmap loads, and so the zoom
        // click finds no drawable on slides without an image.
        fragment.imageView.setImageDrawable(null);
        // An empty imagePath hides the image view. Otherwise Glide decodes the path as a Bitmap
        // and delivers it to a ZoomImageTarget for this fragment.
        if (!fragment.slides.get(index).imagePath.equals("")) {
            fragment.imageView.setVisibility(View.VISIBLE);

            com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(fragment)
                    .asBitmap()
                    .load(fragment.slides.get(index).imagePath);

            requestBuilder.into(new ZoomImageTarget(fragment, fragment.imageView));


        }
        else {
            fragment.imageView.setVisibility(View.GONE);
        }


        // stop videoview when sliding
        if (fragment.mediaPlayer != null) {
            // If any teardown step throws, the remaining steps are skipped and the exception is
            // only logged, leaving mediaPlayer and the view as they were at that point.
            try {
                Log.d("MAGIC", "here");
                fragment.mediaPlayer.reset();
                fragment.mediaPlayer.prepare();
                fragment.mediaPlayer.stop();
                fragment.mediaPlayer.release();
                fragment.mediaPlayer = null;
                fragment.videoView.stopPlayback();
                fragment.videoView.setVideoURI(null);
                fragment.videoView.suspend();
                // Reattaches the media controller once playback has been stopped and the view
                // suspended.
                fragment.setupVideoControls();
                fragment.videoView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no player, the view is made visible here, and the video check below then sets
            // its final visibility.
            fragment.videoView.setVisibility(View.VISIBLE);
        }
        // A non-empty videoPath sets the URI and a MediaPlayerPreparedListener for this fragment;
        // an empty one hides the view.
        if (!fragment.slides.get(index).videoPath.equals("")) {
            fragment.videoView.setVisibility(View.VISIBLE);

            String path = fragment.slides.get(index).videoPath;
            Uri uri = Uri.parse(path);
            Log.d("path_url",path);
            fragment.videoView.setVideoURI(uri);
            fragment.videoView.setOnPreparedListener(new MediaPlayerPreparedListener(fragment));


        }
        else {
            fragment.videoView.setVisibility(View.GONE);


        }
    }


    /**
     * Runs when the server finds no course: it restores the back button and the dashboard flag,
     * then lets the activity's back handling leave this screen.
     */
    public static void returnToDashboard(CourseSlidesFragment fragment) {
        Dashboard dashboard = (Dashboard) fragment.getActivity();
        dashboard.backButtonVisible = true;
        fragment.backButton.setVisibility(View.VISIBLE);
        fragment.getActivity().onBackPressed();
    }

}
