/*
 * Shows the trainee dashboard: progress toward the program's trainings, today's schedule, an
 * on-track indicator with text from the server, and an optional clock in/out button. onCreateView
 * binds the views and applies stored login flags that hide or relabel parts, then calls
 * loadDashboard. That method's callback fills every panel present in one dashboard reply.
 * clockRecordId is the state shared by the button, the dashboard reply and the clock callbacks:
 * NONE means the next tap clocks in, and any other value is the open record the next tap clocks
 * out. clockIn and clockOut are static and take the fragment, so callbacks can call them again on
 * retry.
 */
package app.enrollment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.util.Tooltip;
import app.model.ScheduleEntry;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.ui.ScheduleAdapter;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingDashboardFragment extends Fragment {
    public TextView nextTrainingText;
    public TextView totalText;
    public TextView completedText;
    public TextView percentText;
    public TextView wagesText;
    public RecyclerView trainingList;
    public ScheduleAdapter trainingAdapter;
    public List<ScheduleEntry> scheduleItems = new ArrayList<>();
    public RelativeLayout wagesLayout;
    public ImageView onTrackIcon;
    /**
     * Tooltip text from the server. It stays empty until a dashboard reply sets it, so a tap
     * before then shows an empty tooltip.
     */
    public String onTrackText = "";
    public TextView hoursLabel;
    public TextView wagesLabel;

    public ProgressBar progressBar;
    public Button clockButton;
    /**
     * Zero (NONE) until a reply gives an open record id. Both the dashboard reply and
     * ClockInCallback set it.
     */
    public int clockRecordId;
    public static final int NONE = 0;
    /**
     * The word used in the counts, the next-item line and the tooltip. For two program logo ids it
     * becomes Money Matters before the dashboard loads, so the reply texts are built with it.
     */
    public String trainingLabel = "Training";


    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate(R.layout.fragment_new_dashboard_latest, container, false);
        nextTrainingText = v.findViewById(R.id.next_trianing);
        hoursLabel = v.findViewById(R.id.four);
        wagesLabel = v.findViewById(R.id.five);
        completedText = v.findViewById(R.id.three);
        wagesLayout = v.findViewById(R.id.relative_layout);
        totalText = v.findViewById(R.id.six);
        clockButton = v.findViewById(R.id.button2);
        progressBar = v.findViewById(R.id.progressBar);
        percentText = v.findViewById(R.id.txtProgress);
        wagesText = v.findViewById(R.id.textView12);
        trainingList = v.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        trainingList.setLayoutManager(linearLayoutManager2);
        ViewUtils.setItemAnimator(trainingList);


        // Setup button listener.
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is chosen by clockRecordId alone. The button image matches this
                // choice only because the replies set the image and the id together.
                if (clockRecordId == NONE)
                {
                    clockIn(TrainingDashboardFragment.this);
                }
                else
                {
                    clockOut(TrainingDashboardFragment.this);
                }
            }
        });

        final ImageView onTrackTrigger = v.findViewById(R.id.imageView7);
        onTrackIcon = v.findViewById( R.id.imageView8 );
        onTrackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip tt = Tooltip.create(onTrackIcon);
                // The tooltip hides itself after 2000 milliseconds.
                tt.autoHide(true, 2000L);
                tt.tooltipView.setCorner(30);
                tt.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                tt.tooltipView.setText(onTrackText);
                tt.show();
            }
        });
        onTrackTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip tt = Tooltip.create(onTrackTrigger);
                tt.autoHide(true, 2000L);
                tt.tooltipView.setCorner(30);
                tt.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                // The tooltip reads trainingLabel at tap time, so it reflects any relabelling done
                // in onCreateView.
                tt.tooltipView.setText("The following indicates whether you're on schedule to complete your " + trainingLabel + " for the program.");
                tt.show();
            }
        });


        // Check if we should show clock in/out - based on the stored login preference.
        PreferenceStore.prefs = getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Read through the shared static prefs pointed at LoginPreferences just above. A missing
        // key hides the clock button.
        boolean clockInClockOut = PreferenceStore.prefs.getBoolean("clock_in_clock_out", false);
        if ( !clockInClockOut )
        {
            clockButton.setVisibility(View.GONE);
        }

        // For learn-tab-link programs the two labels show hours and wages instead of training
        // counts, and the next-training line is hidden but keeps its space in the layout.
        if (PreferenceStore.getLearnTabLink(getActivity()))
        {
            nextTrainingText.setVisibility(View.INVISIBLE);
            hoursLabel.setText("Hours Worked");
            wagesLabel.setText("Wages Earned");
        }

        // These two logo ids turn the next-training line back on, overriding the hiding above, and
        // relabel trainings as Money Matters.
        if (PreferenceStore.getProgramLogoId(getActivity()) == 35 || PreferenceStore.getProgramLogoId(getActivity()) == 40)
        {
            nextTrainingText.setVisibility(View.VISIBLE);
            trainingLabel = "Money Matters";
        }


        // Runs after trainingLabel is settled, because the reply texts are built from it.
        loadDashboard();
        // Learn-tab-link programs also lose the wages text and both on-track views; the on-track
        // icon keeps its space in the layout.
        if (PreferenceStore.getLearnTabLink(getActivity()) ){
            wagesText.setVisibility(View.GONE);
            onTrackTrigger.setVisibility(View.GONE);
            onTrackIcon.setVisibility(View.INVISIBLE);

        }


        return v;
    }

    /**
     * Clears the schedule, posts the token and program year id, and on success updates each panel
     * only when its key is present. on_track and on_track_text are read unconditionally: if either
     * is missing, an exception is caught and the schedule list is not rebuilt. A reply with
     * success false shows the server message. Both retries reload the dashboard.
     */
    public final void loadDashboard ()
    {
        scheduleItems.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put( "token", PreferenceStore.getToken( getActivity() ) );
        params.put( "program_year_id", String.valueOf( PreferenceStore.getProgramId( getActivity() ) ) );

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject father) {
                try {
                    if (father.has("success")) {

                        Log.d("Version Dashboard" , father.toString ());
                        if (father.getBoolean("success")) {

                            if ( father.has( "unread_message_count" ) )
                            {
                                int unreadCount = father.getInt( "unread_message_count" );
                                // A count of zero leaves the badge as it was rather than clearing
                                // it.
                                if (unreadCount != 0) {
                                    ((Dashboard) getActivity()).setMessageBadge( unreadCount );
                                }
                            }

                            if ( father.has( "training_panel" ))
                            {
                                JSONObject trainingPanel = father.getJSONObject( "training_panel" );
                                String percentage = trainingPanel.getString( "percentage" );
                                int completed = trainingPanel.getInt( "trainings_completed" );
                                int total = trainingPanel.getInt( "total_no_of_trainings" );

                                // Each count is followed by the current label, for example "5
                                // Training".
                                totalText.setText( total+" "+ trainingLabel );
                                completedText.setText( completed+" "+ trainingLabel );

                                // Strip a trailing '%' before parsing.
                                double percenttemp = Double.parseDouble( percentage != null && percentage.length() > 0
                                        && percentage.charAt(percentage.length() - 1) == '%'
                                        ? percentage.substring(0, percentage.length() - 1) : percentage );
                                // Rounded to a whole percent after any trailing % is stripped. For
                                // example, "66.5%" becomes 66.5 and then 67, which is shown as
                                // "67%" and used as the progress value. A value without % is
                                // parsed as it is.
                                int percentvalue = (int) Math.round( percenttemp );
                                percentText.setText( percentvalue + "%" );
                                progressBar.setProgress( percentvalue );


                                // For learn-tab-link programs the two count texts are overwritten
                                // with hours and wages. These values sit at the top level of the
                                // reply, not inside training_panel.
                                if (PreferenceStore.getLearnTabLink(getActivity())) {
                                    double hours = father.getDouble("total_hours_worked");
                                    double wages = father.getDouble("total_wages_earned");
                                    completedText.setText( formatValue( TrainingDashboardFragment.this, hours ) );
                                    totalText.setText( formatValue( TrainingDashboardFragment.this, wages ));
                                    wagesLayout.setVisibility(View.GONE);
                                }
                            }


                            if ( father.has( "next_training_panel" ))
                            {
                                JSONObject next = father.getJSONObject( "next_training_panel");
                                String next_training = next.getString("course_title");
                                // Shows, for example, "Next Training: " followed by the course
                                // title.
                                nextTrainingText.setText("Next " + trainingLabel + ": " + next_training);
                            }


                            if ( father.has( "clock_inout_panel" ))
                            {
                                JSONObject clock = father.getJSONObject("clock_inout_panel");
                                int flag = clock.getInt( "clockinout_flag" );
                                // Flag 1 means a record is open, and its id is kept so the next
                                // tap clocks out. Any other flag resets clockRecordId to NONE.
                                if (flag == 1) {
                                    clockButton.setBackgroundResource(R.drawable.dashboard_clock_out); // Set clock out
                                    clockRecordId = clock.getInt("id");

                                } else {
                                    clockButton.setBackgroundResource(R.drawable.dashboard_clock_in); // Set clock in
                                    clockRecordId = NONE;
                                }
                            }


                            // Check if we're on track for our course completion and set the icon accordingly.
                            boolean on_track = father.getBoolean("on_track");

                            if (on_track) {
                                onTrackIcon.setImageResource(R.drawable.green_checked);
                            } else {
                                onTrackIcon.setImageResource(R.drawable.close_icon);
                            }

                            onTrackText = father.getString( "on_track_text" );  // sent by server.

                            if ( father.has( "todays_schedule_panel" ))
                            {
                                JSONArray trainingSchedule = father.getJSONArray( "todays_schedule_panel" );
                                int scheduleLength = trainingSchedule.length();
                                if (scheduleLength > 0)
                                {
                                    for( int i=0; i < scheduleLength; i++ )
                                    {
                                        JSONObject trainingObj = trainingSchedule.getJSONObject( i );
                                        String trainingItem = trainingObj.getString("description");
                                        String startTime = trainingObj.getString("start_time");
                                        String endTime = trainingObj.getString("end_time");

                                        // Only the first space-separated token of each time is
                                        // kept, and the last two characters of end_time become the
                                        // suffix. A start of "9:00 AM" and an end of "11:30 AM"
                                        // give "9:00-11:30 AM:".
                                        String[] tempArray = startTime.split(" ");
                                        String[] tempArray2 = endTime.split(" ");
                                        // An end_time shorter than two characters throws here and
                                        // aborts the rest of the reply.
                                        String tempArray3 = endTime.substring(endTime.length() - 2);

                                        String time = tempArray[0] + "-" + tempArray2[0] + " " + tempArray3 + ":";
                                        scheduleItems.add(new ScheduleEntry(time, trainingItem));
                                    }

                                }
                            }

                            // A new adapter is set on each successful reply that gets this far,
                            // even when the schedule is empty, so stale rows from an earlier reply
                            // are dropped.
                            trainingAdapter = new ScheduleAdapter( scheduleItems, getActivity() );
                            trainingList.setAdapter(trainingAdapter);
                        }

                        else
                            {
                            String errorMessage = father.getString("message");
                            ApiClient.showMessage( errorMessage, getActivity() );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
                public void onStart() {

                }

                @Override
                public void onRetry() {
                    loadDashboard();
                }

                @Override public void onRetryAlt() {
                    loadDashboard();
                }

                @Override
                public void onFinish() {

                }


            };

        ApiClient.post("https://portal.example/api/training_dashboard", params, getActivity(), callback);

        }

        /**
         * Whole values print without decimals, and other values with exactly two decimals. For
         * example, 12.0 gives "12" and 7.5 gives "7.50". Both formats use the default locale.
         */
        public static String formatValue( TrainingDashboardFragment fragment, double non) {
            String result = "";
            if (non == (long) non) {
                Log.d("Wow If", non + "");
                result = String.format("%d", (long) non);
            } else {
                Log.d(" Wow Else", non + "");
                DecimalFormat df = new DecimalFormat("0.00");
                result = df.format(non);
            }
            return result;
        }

        /**
         * Sends the current time in whole seconds with the token and program year id, and
         * ClockInCallback stores the new record id. The fragment must be attached, because the
         * token and program id are read through its activity.
         */
        public static void clockIn ( TrainingDashboardFragment fragment )
        {
            Long startTime = System.currentTimeMillis() / 1000;  // UNIX timestamp in seconds since 1/1/1970
            HashMap<String, String> params = new HashMap<>();
            params.put("token", PreferenceStore.getToken( fragment.getActivity() ) );
            params.put("start_time", startTime.toString() );
            params.put("program_year_id", String.valueOf( PreferenceStore.getProgramId( fragment.getActivity() ) ) );

            ResponseCallback responseCallback = new ClockInCallback( fragment );

            ApiClient.post("https://portal.example/api/clockin", params, fragment.getActivity(), responseCallback);
        }

        /**
         * Closes the record held in clockRecordId by sending it as id, together with the end time
         * in seconds; ClockOutCallback handles the reply. The button calls this method only when
         * clockRecordId is not NONE.
         */
        public static void clockOut ( TrainingDashboardFragment fragment )
        {
            Long endTime = System.currentTimeMillis() / 1000;  // UNIX timestamp in seconds since 1/1/1970
            HashMap<String, String> params = new HashMap<>();
            params.put("token", PreferenceStore.getToken( fragment.getActivity() ) );
            params.put("end_time", endTime.toString() );
            params.put("id", String.valueOf( fragment.clockRecordId ) );
            params.put("program_year_id", String.valueOf( PreferenceStore.getProgramId( fragment.getActivity() ) ) );

            ResponseCallback responseCallback = new ClockOutCallback( fragment );

            ApiClient.post("https://portal.example/api/clockout", params, fragment.getActivity(), responseCallback);
        }

    }
