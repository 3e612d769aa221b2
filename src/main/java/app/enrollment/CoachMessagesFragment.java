/*
 * Shows a coach's message threads in three lists: students and parents as horizontal strips, and
 * groups as a vertical list. onCreateView wires the views and adapters, empties the lists and
 * starts a chain of requests with loadStudentList. When at least one student comes back, the chain
 * goes on to loadParentThreads; otherwise it calls loadMessageThreads, and each later step passes
 * its reply to a separate callback class. The lists are public fields that are filled in place, so
 * the adapters built on them only need a change notice. Tapping a student or parent puts its
 * picture on the application object and opens that person's conversation screen.
 */
package app.enrollment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.util.RecyclerItemClickListener;
import app.model.BookRecord;
import app.ui.Action;
import app.ui.GroupAdapter;
import app.ui.GroupMessagesEntry;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.StudentListAdapter;
import app.ui.ParentThreadAdapter;

import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;
import com.brilevo.empower.CoachMessagesParentActivity;
import com.brilevo.empower.ListOfParentsActivity;
import com.brilevo.empower.ListOfStudentsActivity;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachMessagesFragment extends Fragment {

    public RecyclerView studentsRecycler;
    public RecyclerView parentsRecycler;
    public StudentListAdapter studentAdapter;
    public ParentThreadAdapter parentAdapter;
    public RecyclerView groupRecycler;
    public GroupAdapter groupAdapter;
    /**
     * The load callbacks fill these lists in place. The adapters below are built on these same
     * list objects, so the lists may only be cleared and refilled, never replaced.
     */
    public List<BookRecord> students = new ArrayList<>();
    public List<BookRecord> parents = new ArrayList<>();
    public List<GroupMessagesEntry> groups = new ArrayList<>();
    public ImageView studentForwardButton;
    public ImageView parentForwardButton;
    public TextView studentCountText;
    public TextView parentCountText;
    /**
     * Obtained from getInstance. Each load method shows this dialog, and the student list callback
     * dismisses it in onFinish.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public static final int NONE = 0;

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_messages_coach, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance( getActivity() );
        // Reports this screen to analytics under the name All Message each time the view is
        // created.
        mFirebaseAnalytics.setCurrentScreen( getActivity(), "All Message", "All Message");


        studentsRecycler = v.findViewById(R.id.studentsList);
        parentsRecycler = v.findViewById( R.id.parentsList );
        groupRecycler = v.findViewById(R.id.groupList);
        studentCountText = v.findViewById(R.id.noOfStudents);
        parentCountText = v.findViewById(R.id.noOfParents);



        studentForwardButton = v.findViewById(R.id.forwardStudentList);
        parentForwardButton = v.findViewById( R.id.forwardParentsList );
        // Opens the full student list screen. The parent forward button below opens the parent
        // list screen in the same way.
        studentForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( getActivity(), ListOfStudentsActivity.class );
               getActivity().startActivity( intent );

            }
        });

        parentForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getActivity(), ListOfParentsActivity.class );
                getActivity().startActivity( intent );
            }
        });


        // The tapped person's picture is passed on through this object's cachedBitmap field rather
        // than through the intent.
        final ApplicationController applicationController = (ApplicationController) getActivity().getApplicationContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        studentsRecycler.setLayoutManager(layoutManager);
        studentAdapter = new StudentListAdapter(students, getActivity());
        studentsRecycler.setAdapter(studentAdapter);
        studentsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CircleImageView thumnailView = view.findViewById(R.id.image);
                BitmapDrawable drawable = (BitmapDrawable) thumnailView.getDrawable();
                // A cell whose picture has not loaded yet has no drawable, so the tap is ignored
                // until the picture is there.
                if (drawable != null) {
                    applicationController.cachedBitmap = drawable.getBitmap();
                    Intent intent = new Intent( getActivity(), CoachMessagesActivity.class );
                    intent.putExtra("app_user_id", students.get(position).title); // app_user_id
                    // The name extra is author and publisher joined by one space. A record with
                    // author "Sam" and publisher "Lee" sends "Sam Lee".
                    intent.putExtra("name", students.get(position).author + " " + students.get(position).publisher);
                    startActivity(intent);
                }
            }
        }));

        LinearLayoutManager parentsLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        parentsRecycler.setLayoutManager(parentsLayoutManager);
        parentAdapter = new ParentThreadAdapter(parents, getActivity());
        parentsRecycler.setAdapter(parentAdapter);
        parentsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CircleImageView thumnailView = view.findViewById(R.id.image);
                BitmapDrawable drawable = (BitmapDrawable) thumnailView.getDrawable();
                // Same hand-off as for students, but it reads from the parents list and opens the
                // parent conversation screen.
                if (drawable != null) {
                    applicationController.cachedBitmap = drawable.getBitmap();
                    Intent intent = new Intent(getActivity(), CoachMessagesParentActivity.class);
                    intent.putExtra("app_user_id", parents.get(position).title); // app_user_id
                    intent.putExtra("name", parents.get(position).author + " " + parents.get(position).publisher);
                    startActivity(intent);
                }
            }
        }));


        // The group list is emptied and bound to its adapter before any group load, so the adapter
        // starts with no rows.
        groups.clear();
        groupAdapter = new GroupAdapter( getActivity(), groups );
        LinearLayoutManager layoutManager2 = new LinearLayoutManager( getActivity(), RecyclerView.VERTICAL, false);
        groupRecycler.setLayoutManager(layoutManager2);
        groupRecycler.setAdapter(groupAdapter);

        // The lists are fields and outlive the view. Without clearing, a rebuilt view would keep
        // the old entries and append the new reply after them.
        students.clear();
        parents.clear();

        // Starts the load chain before the visibility checks below. Those checks only hide
        // containers and do not depend on the reply.
        loadStudentList();
        // When the stored group messaging flag is off, the whole group section is hidden, but the
        // group list is still set up.
        if (!PreferenceStore.getGroupMessaging(getActivity()))
        {
            RelativeLayout group_container = v.findViewById(R.id.group_container);
            group_container.setVisibility(View.GONE);

        }
        // Points the shared static prefs on PreferenceStore at the LoginPreferences file before
        // reading the parents flag. A missing key counts as false, which hides the parent strip
        // and its container.
        PreferenceStore.prefs = getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        boolean parents = PreferenceStore.prefs.getBoolean( "parents", false );
        if ( parents == false )
        {
            parentsRecycler.setVisibility(View.GONE);
            RelativeLayout parent_container = v.findViewById(R.id.parent_container);
            parent_container.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Shows the loader, posts the token and program year id, and fills students from the reply.
     * Each data entry adds its unread_message_count to a running total shown in studentCountText;
     * for example, three students with 2, 0 and 5 unread messages show 7. A non-empty list
     * refreshes the student adapter and goes on to the parent threads. An empty list, or success
     * false, hides the count and loads message threads instead. Both retries call this method
     * again, and onFinish dismisses the loader.
     */
    public final void loadStudentList() {
        // The action given to the dialog here has an empty body.
        loader.showProgress(getActivity(), R.string.loading_student_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId( getActivity() )));

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject father) {
                JSONObject temp;
                try {
                    if (father.has("success")) {
                        boolean success = father.getBoolean("success");

                        if (success) {

                            // android_app_version is read with getString, so a success reply
                            // without it throws. The exception is caught below and none of the
                            // data is read.
                            String app_version_mismatch = father.getString("android_app_version");
                            PreferenceStore.setVersion(getActivity(), app_version_mismatch);

                            // A success reply with no data stops here. The count text stays as it
                            // is and no follow-up load runs.
                            if (!father.has("data")) {
                                return;
                            }

                            JSONArray trainingScheduleArray = father.getJSONArray("data");
                            int len = trainingScheduleArray.length();
                            int unreadCount = 0;
                            for (int i = 0; i < len; i++) {

                                BookRecord obj; // creating new object
                                temp = trainingScheduleArray.getJSONObject(i);
                                JSONObject appUserObj = temp.getJSONObject("app_user");
                                int unreadMessages = temp.getInt("unread_message_count");

                                obj = new BookRecord(
                                        appUserObj.getString("app_user_id"),
                                        appUserObj.getString("first_name"),
                                        appUserObj.getString("last_name"),
                                        appUserObj.getString("image"),
                                        temp.getString("message"),
                                        unreadMessages

                                );

                                unreadCount = unreadCount + unreadMessages;
                                // The list is not cleared inside this loop; onCreateView clears it
                                // before the first load.
                                students.add(obj);

                            }
                            studentCountText.setText(String.valueOf(unreadCount));
                            if (students.size() > 0) {
                                studentAdapter.notifyDataSetChanged();


                                // Now check if we've parents.
                                loadParentThreads(CoachMessagesFragment.this);

                            } else {
                                studentCountText.setVisibility(View.GONE);
                                students.clear();
                                loadMessageThreads(CoachMessagesFragment.this);
                            }
                        } else {
                            studentCountText.setVisibility(View.GONE);
                            students.clear();
                            loadMessageThreads(CoachMessagesFragment.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                loadStudentList();
            }

            @Override
            public void onRetryAlt() {
                loadStudentList();
            }

            @Override
            public void onFinish() {
                loader.dismissDialog();
            }


        };

        ApiClient.post("https://portal.example/api/coach/unread_message_student_list", params, getActivity(), callback);
    }

    /**
     * Shows the loader again with a listener that does nothing. The response is handled by
     * MessageListCallback.
     */
    public static void loadMessageThreads(CoachMessagesFragment fragment) {
        // Sends the same token and program year id pair as the other loads here.
        // MessageListCallback receives the fragment together with the reply.
        fragment.loader.showProgress(fragment.getActivity(), R.string.loading_student_list, true, new SilentLoadingListener(fragment));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId( fragment.getActivity() )));
        ResponseCallback callback = new MessageListCallback(fragment);

        ApiClient.post("https://portal.example/api/coach/message/threads", params, fragment.getActivity(), callback);

    }

    /**
     * Shows the group loading text and posts the token and program year id. GroupListCallback
     * handles the reply, and EmptyCallbackForParents is the action given to the dialog.
     */
    public static void loadGroups(CoachMessagesFragment fragment) {
        fragment.loader.showProgress(fragment.getActivity(), R.string.loading_parent_group_list, true, new EmptyCallbackForParents(fragment));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId( fragment.getActivity() )));
        ResponseCallback callback = new GroupListCallback(fragment);

        ApiClient.post("https://portal.example/api/coach/groups", params, fragment.getActivity(), callback);

    }

    /**
     * Second step of the chain, reached from the student list reply when at least one student came
     * back. ParentListCallback handles this reply.
     */
    public static void loadParentThreads(CoachMessagesFragment fragment) {
        fragment.loader.showProgress( fragment.getActivity(), R.string.loading_parent_list, true, new EmptyDialogCallback( fragment ));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken( fragment.getActivity() ));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId( fragment.getActivity() )));
        ResponseCallback callback = new ParentListCallback( fragment );

        ApiClient.post("https://portal.example/api/coach/parent_message/threads", params, fragment.getActivity(), callback);

    }


}
