/*
 * Shows the enrollment screen: a link that opens either an intro activity or a stored application
 * URL, a status heading, and a three-step progress list. onCreateView fills the list with three
 * unmarked steps, attaches the adapter, wires the link by program logo id, sends the status
 * request and applies the closed-window check. The response stores the server's version and
 * compares it with 6.3, and it sets the heading. It then rebuilds the steps with one of two
 * builders, chosen by the same logo ids, and may update the message badge. The closed-window check
 * compares the current time with the stored start and end dates, and the dashboardLaunched field
 * keeps it from starting Dashboard more than once per created view.
 */
package app.enrollment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ApplicationStep;
import app.network.ApiClient;
import app.ui.ApplicationLinkAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.ApplicationIntro;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fragment used to host the application view.
 */
public class EnrollmentDashboardFragment extends Fragment {
    /**
     * The status code from the last response. Both builders choose their step markings from it.
     */
    public int applicationStatus;
    public Toolbar toolbar;
    public TextView applicationLinkText,statusText;
    public ImageView linkImage;
    public FirebaseAnalytics analytics;
    public List<ApplicationStep> statusItems = new ArrayList<>();
    public ApplicationLinkAdapter adapter;
    public RecyclerView recyclerView;
    public static final int DEFAULT_ID = 0;
    /**
     * Reset to false in onCreateView and set when Dashboard is started. Because of it,
     * updateEnrollmentStatus and buildPendingStatusItems together start Dashboard at most once per
     * view.
     */
    private boolean dashboardLaunched;

    public EnrollmentDashboardFragment() {
        ProgressDialogManager.getInstance();
    }

    /**
     * Posts the token and stored program id. Both retry callbacks send the whole request again,
     * and no progress dialog is shown for it.
     */
    public final void fetchApplicationStatus() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(this.getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this.getActivity())));


        ApiClient.post("https://program.empowerme.app/api/student_application_status", params, this.getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {
                fetchApplicationStatus();
            }

            @Override
            public void onRetryAlt() {
                fetchApplicationStatus();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response without a "success" key is ignored entirely. When success is
                    // false, the server's message is shown instead.
                    if (response.has("success")) {
                        Log.d("Version Dashboard", response.toString());
                        boolean success = response.getBoolean("success");
                        if (success) {
                            if(response.has("android_app_version")){
                                PreferenceStore.setVersion(EnrollmentDashboardFragment.this.getActivity(),response.getString("android_app_version"));
                                // Runs after the version is stored, because checkAppVersion reads
                                // it back from PreferenceStore.
                                try {
                                    checkAppVersion(EnrollmentDashboardFragment.this);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(response.has("application_status")) {

                                applicationStatus=response.getInt("application_status");
                                // Only status 0 or 2 appends the server's status name, giving
                                // "Enrollment Status : " followed by the name. Every other code
                                // shows the bare heading.
                                if(applicationStatus==0||applicationStatus==2) {
                                    statusText.setText("Enrollment Status : " + response.getString("application_status_name"));
                                }
                                else
                                    statusText.setText("Enrollment Status");
                                // prepare status items;
                                if(PreferenceStore.getProgramLogoId(EnrollmentDashboardFragment.this.getActivity())==41 || PreferenceStore.getProgramLogoId(EnrollmentDashboardFragment.this.getActivity())==31|| PreferenceStore.getProgramLogoId(EnrollmentDashboardFragment.this.getActivity())==46)
                                {
                                    // Logo ids 41, 31 and 46 use the pending-approval step labels.
                                    // The same three ids make the link open ApplicationIntro in
                                    // onCreateView.
                                    buildPendingStatusItems(EnrollmentDashboardFragment.this);
                                }else
                                {
                                    buildStatusItems(EnrollmentDashboardFragment.this);
                                }

                            }
                            if (response.has("unread_message_count")) {
                                int unread = response.getInt("unread_message_count");
                                // The badge changes only for a nonzero unread count and a nonzero
                                // advisor id. The cast requires the host activity to be a
                                // DashboardApplication.
                                if (unread != 0 && PreferenceStore.getAdvisorId(EnrollmentDashboardFragment.this.getActivity()) != 0) {
                                    DashboardApplication app = (DashboardApplication) EnrollmentDashboardFragment.this.getActivity();
                                    app.updateMessageBadge(unread);
                                }
                            }
                        }else {
                            ApiClient.showMessage(response.getString("message"), EnrollmentDashboardFragment.this.getActivity());

                        }
                    }
                }catch (Exception e){
                    // Any failure here, such as a missing key or a failed cast, is only printed.
                    // The heading and steps keep whatever had been set before the failure.
                    e.printStackTrace();

                }

            }
            @Override
            public void onFinish() {

            }
        });


    }


    /**
     * Marks steps by status. With 0, no step is marked. With 1, the first step is marked. With 2
     * or 3, the first two steps are marked. With 4, all three are marked. Any other code leaves
     * the list empty, because it is cleared first.
     */
    public static void buildStatusItems(EnrollmentDashboardFragment ref)
    {
        ref.statusItems.clear();
        if(ref.applicationStatus==0)
        {
            ViewUtils.addStep("Application Complete",0,false,ref.statusItems);
            ViewUtils.addStep("In Lottery",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==1)
        {
            ViewUtils.addStep("Application Complete",0,true,ref.statusItems);
            ViewUtils.addStep("In Lottery",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==2)
        {
            ViewUtils.addStep("Application Complete",0,true,ref.statusItems);
            ViewUtils.addStep("In Lottery",1,true,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==3)
        {
            ViewUtils.addStep("Application Complete",0,true,ref.statusItems);
            ViewUtils.addStep("In Lottery",1,true,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==4)
        {
            ViewUtils.addStep("Application Complete",0,true,ref.statusItems);
            ViewUtils.addStep("In Lottery",1,true,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,true));
        }

        // updateEnrollmentStatus runs after the heading was set in the response handler. When the
        // window is closed, its message overwrites that heading.
        ref.adapter.notifyDataSetChanged();
        ref.updateEnrollmentStatus();
    }




    /**
     * Double.compare gives a negative result only when the stored version parses higher than 6.3.
     * For example, a stored "6.4" shows the update dialog, while "6.3" or "6.2" show nothing. Text
     * that is not a number throws NumberFormatException, which the caller catches.
     */
    public static void checkAppVersion(EnrollmentDashboardFragment enrollmentDashboardFragment) {

        int result = Double.compare(Double.parseDouble("6.3"), Double.parseDouble(PreferenceStore.getVersion(enrollmentDashboardFragment.getActivity())));
        if (result < 0) {
            Log.d("Empower","Lower Version");
            ApiClient.showMessageDialog("Empower", "Please update your App to the latest " + PreferenceStore.getVersion(enrollmentDashboardFragment.getActivity()) + " version from play store.", enrollmentDashboardFragment.getActivity(), new UpdateDialogCallback(enrollmentDashboardFragment));

        }
    }
    /**
     * Marks steps by status. With 0, 2 or 3, no step is marked. With 1, the first two steps are
     * marked. With 4, all three are marked. With 5, only "Pending Approval" is marked. Any other
     * code leaves the list empty.
     */
    public static void buildPendingStatusItems(EnrollmentDashboardFragment ref)
    {
        ref.statusItems.clear();
        if(ref.applicationStatus==0)
        {
            ViewUtils.addStep("Pending Approval",0,false,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==1)
        {
            ViewUtils.addStep("Pending Approval",0,true,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,true,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==2)
        {
            ViewUtils.addStep("Pending Approval",0,false,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==3)
        {
            ViewUtils.addStep("Pending Approval",0,false,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }
        else if(ref.applicationStatus==4)
        {
            ViewUtils.addStep("Pending Approval",0,true,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,true,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,true));
        }
        else if(ref.applicationStatus==5){
            ViewUtils.addStep("Pending Approval",0,true,ref.statusItems);
            ViewUtils.addStep("Application Complete",1,false,ref.statusItems);
            ref.statusItems.add(new ApplicationStep("Enrolled",2,false));
        }

        ref.adapter.notifyDataSetChanged();
        // Repeats the closed-window handling of updateEnrollmentStatus. It reads the stored status
        // from PreferenceStore, not applicationStatus.
        if (!ref.isWithinApplicationWindow()) {
            if(PreferenceStore.getApplicationStatus(ref.getActivity())==4) {
                ref.statusText.setText("Enrollment Status : The application Status is completed");
                if (!ref.dashboardLaunched) {
                    ref.dashboardLaunched = true;
                    ref.startActivity(new Intent(ref.getActivity(), Dashboard.class));
                }
            }
            else
                ref.statusText.setText("Enrollment Status : The application is now closed");

        }

    }

    /**
     * Both stored strings are parsed with an English month abbreviation, a two-digit day, the year
     * and a 12-hour time with AM/PM. Both bounds count as inside the window.
     */
    public final boolean isWithinApplicationWindow()
    {
        try {
            Date dateA = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.getApplicationStartDate(this.getActivity()));
            Date dateB = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.getApplicationEndDate(this.getActivity()));
            Date now = new Date();

            // start date <= now <= end date
            if(now.compareTo(dateA) >= 0 && dateB.compareTo(now) >= 0) {
                return true;
            } else {
                return false;
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either date fails to parse, so an unreadable date is treated as a
        // closed window.
        return false;
    }

    /**
     * When the current time is inside the window, statusText is left as it is. Outside the window,
     * a stored status of 4 shows the completed message and starts Dashboard once, and any other
     * stored status shows the closed message.
     */
    public final void updateEnrollmentStatus()
    {
        if (!this.isWithinApplicationWindow()) {
            if(PreferenceStore.getApplicationStatus(this.getActivity())==4) {
                statusText.setText("Enrollment Status : The application Status is completed");
                if (!dashboardLaunched) {
                    dashboardLaunched = true;
                    startActivity(new Intent(getActivity(),Dashboard.class));
                }
            }
            else
            statusText.setText("Enrollment Status : The application is now closed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.fragment_newark_dashboard, container, false);
        // Each newly created view may start Dashboard once again.
        dashboardLaunched = false;

        toolbar =  this.getActivity().findViewById(R.id.toolbar);
        ImageView actionB = (ImageView)toolbar.findViewById(R.id.edit_add);


        // Init Firebase Analytics
        analytics=FirebaseAnalytics.getInstance(this.getActivity());
        analytics.setCurrentScreen(this.getActivity(), "Application Link", "Application Link");
        applicationLinkText=view.findViewById(R.id.tile);
        applicationLinkText.setText("Click here for application questions.");
        statusText=view.findViewById(R.id.statue_title);
        linkImage=view.findViewById(R.id.imageView11);

        // Init recycler view
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fetchApplicationStatus();

        // These three unmarked steps are what appears until the status response rebuilds the list.
        statusItems.clear();
        ViewUtils.addStep("Application Complete",0,false,statusItems);
        ViewUtils.addStep("In Lottery",1,false,statusItems);
        statusItems.add(new ApplicationStep("Enrolled",2,false));
        // set adapter
        adapter=  new ApplicationLinkAdapter(statusItems,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // update status list

            if(PreferenceStore.getProgramLogoId(this.getActivity())==41|| PreferenceStore.getProgramLogoId(this.getActivity())==31 || PreferenceStore.getProgramLogoId(this.getActivity())==46)
            {

                // For these logo ids, tapping either the text or the image opens ApplicationIntro.
                applicationLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ApplicationIntro.class);
                        startActivity(intent);
                    }
                });
                linkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ApplicationIntro.class);
                        startActivity(intent);
                    }
                });
            }
            else
            {
                // Otherwise the link is wired only when the stored link flag is set and the stored
                // URL is not empty. In any other case, tapping does nothing.
                if (PreferenceStore.getApplicationLink(this.getActivity())&&!PreferenceStore.getCssApplicationUrl(this.getActivity()).equals("")) {

                    applicationLinkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The stored URL is passed through Html.fromHtml to unescape entities,
                            // so "a?x=1&amp;y=2" opens as "a?x=1&y=2".
                            intent.setData(Uri.parse(Html.fromHtml(PreferenceStore.getCssApplicationUrl(getActivity())).toString()));
                            startActivity(intent);
                        }
                    });
                    linkImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(Html.fromHtml(PreferenceStore.getCssApplicationUrl(getActivity())).toString()));
                            startActivity(intent);
                        }
                    });
                }
            }




        // Applies the closed-window check at creation from stored values, without waiting for the
        // status response.
        updateEnrollmentStatus();
        return view;
    }
}
