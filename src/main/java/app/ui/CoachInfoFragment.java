/*
 * Builds the coach info screen from PreferenceStore values. It records a screen view with Firebase
 * Analytics and shows a locally saved program image when a folder path is stored. It shows the
 * coach's name when an advisor id is set, and fills a link, an intro and a remote image from a
 * JSON coach object. The Glide load at the end targets the same ImageView as the local file, so a
 * remote image that loads takes the place of the local one.
 */
package app.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachInfoFragment extends Fragment {
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_contact_us, viewGroup, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Coach info", "Coach info");

        ImageView imageView = (ImageView) inflate.findViewById(R.id.thumb_out);
        // This is skipped when the stored path is null or empty; otherwise program.jpg inside that
        // folder is decoded. A missing file or a read error is only printed, and the ImageView is
        // left unchanged.
        if (!(PreferenceStore.getImageProgram(getActivity()) == null || "".equals(PreferenceStore.getImageProgram(getActivity())))) {
            File file = new File(PreferenceStore.getImageProgram(getActivity()), "program.jpg");
            try (FileInputStream in = new FileInputStream(file)) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TextView textView = (TextView) inflate.findViewById(R.id.textView3);
        Log.d("CoachMM", PreferenceStore.getCoachObject(getActivity()));
        // With an advisor id of 0 the name view is not set, and the click listener attached here
        // has an empty body.
        if (PreferenceStore.getAdvisorId(getActivity()) != 0) {
            textView.setText(PreferenceStore.getCoachFirst(getActivity()) + " " + PreferenceStore.getCoachLast(getActivity()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        TextView textView2 = (TextView) inflate.findViewById(R.id.textView2);
        TextView textView3 = (TextView) inflate.findViewById(R.id.textView5);
        String coachObject = PreferenceStore.getCoachObject(getActivity());

        // If a key is missing or the coach object does not parse, a JSONException is thrown and
        // only printed. Fields set before the failing key keep their new values.
        try {
            JSONObject object = new JSONObject(coachObject);
            final String link = object.getString("link");

            textView2.setText(androidx.core.text.HtmlCompat.fromHtml(link, 0));

            // An empty link gets no click handler; any other link opens through an ACTION_VIEW
            // intent.
            if (!link.equals("")) {
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(browserIntent);
                    }
                });
            }

            textView3.setText(Html.fromHtml(object.getString("intro")));

            com.bumptech.glide.Glide.with(getActivity()).asBitmap().load(object.getString("image")).into(imageView);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return inflate;
    }
}
