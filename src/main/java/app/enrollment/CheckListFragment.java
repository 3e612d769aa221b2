/*
 * Displays the user's checklist in a RecyclerView and makes the server calls that read or change
 * it. onCreateView wires the toolbar buttons according to stored preferences, sets the explanatory
 * text and starts loadChecklist. That callback refills the shared items list and can trigger the
 * app version check. The save, add, rename and delete requests are static methods that take the
 * fragment and read its state: items for save, itemName for add and rename, and selectedIndex for
 * rename and delete. Each of them shows a progress dialog through the shared ProgressDialogManager
 * and then posts, passing the response to a callback class in this package.
 */
package app.enrollment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChecklistItem;
import app.network.ApiClient;
import app.ui.CheckListAdapter;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    public Toolbar toolbar;

    public RecyclerView recyclerView;
    public CheckListAdapter adapter;
    /**
     * Never reassigned: responses clear and refill this same list in place and then call
     * notifyDataSetChanged, and saveChecklist reads completion state from it.
     */
    public List<ChecklistItem> items = new ArrayList<>();

    /**
     * Row that rename and delete act on; it must be a valid index into items when they run.
     */
    public int selectedIndex;
    /**
     * Holds the text from the add or rename dialog; the click listeners set it just before the
     * matching request reads it.
     */
    public String itemName;
    public FirebaseAnalytics analytics;
    /**
     * Shared singleton; loadChecklist's onFinish dismisses the dialog that loadChecklist shows.
     */
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();
    public ImageView awardImage;
    public TextView infoText;

    /**
     * Starts true, so the first tap on the save text saves. When it is false, a tap returns to
     * editing mode instead of saving.
     */
    public boolean isEditing = true;
    public TextView saveText;
    public LinearLayout addButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View android_id = inflater.inflate(R.layout.fragment_check_list, container, false);

        // The toolbar, and the save and plus views inside it, are looked up in the activity rather
        // than in this fragment's inflated layout.
        toolbar = getActivity().findViewById(R.id.toolbar);
        awardImage = android_id.findViewById(R.id.award_image);


        awardImage.setVisibility(View.GONE);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(),"Checklist", "Checklist");

        // The save text is wired only when the checklist-items-on preference is set; otherwise
        // saveText stays null.
        if(PreferenceStore.getChecklistItemsOn(getActivity())) {
            saveText = toolbar.findViewById(R.id.check_save);
            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEditing){
                        awardImage.setVisibility(View.GONE);
                        saveChecklist(CheckListFragment.this);
                    }
                    else{
                        // Returning to editing restores the Save label, the info text and the
                        // list, and keeps the award image hidden.
                        isEditing = true;
                        saveText.setText("Save");
                        infoText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        awardImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The plus button is wired only when the edit preference is set; otherwise addButton stays
        // null.
        if(PreferenceStore.getChecklistItemsEdit(getActivity())) {
            addButton = toolbar.findViewById(R.id.plus);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    LayoutInflater factory = getActivity().getLayoutInflater();
                    // Inflated with no parent because the dialog supplies the container through
                    // setView.
                    final View textEntryView = factory.inflate(R.layout.popup_input_box1, null);
                    TextView title = (TextView) textEntryView.findViewById(R.id.textView);
                    title.setText("Add Checklist item");
                    final EditText nameInput = (EditText) textEntryView.findViewById(R.id.textView3);
                    nameInput.setHint(R.string.enter_checklist);
                    Button okButton = textEntryView.findViewById(R.id.ok_button);
                    okButton.setText("Add checklist");
                    alertDialogBuilder.setView(textEntryView);
                    alertDialogBuilder.setCancelable(true);

                    // show() builds, displays and returns the dialog. The OK listener is attached
                    // only after this because it needs this instance to close the dialog.
                    final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.show();

                    okButton.setOnClickListener(new AddChecklistClickListener(CheckListFragment.this, nameInput, dialog));
                }
            });
        }

        recyclerView = (RecyclerView) android_id.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The response callback calls adapter.notifyDataSetChanged, but adapter is assigned only
        // further down, so the callback relies on running after this method returns.
        loadChecklist();

        infoText = android_id.findViewById(R.id.textView2);
        String infoString = "This is your checklist. It summarizes your progress.";
        // The advisor sentence is added only when a non-zero advisor id is stored and the
        // checklist-items-on preference is off, which is the same flag that decides whether the
        // save text is wired.
        if(PreferenceStore.getAdvisorId(getActivity()) != 0 && !PreferenceStore.getChecklistItemsOn(getActivity())) {
            infoString = infoString + " Your " + PreferenceStore.getAdvisor(getActivity()) +
                " will check off items after you've demonstrated they're complete and it will show up here.";
        }
        infoText.setText(infoString);

        // The adapter receives the same items object that the load request started above clears
        // and fills.
        adapter = new CheckListAdapter(items, this);
        recyclerView.setAdapter(adapter);
        infoText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        return android_id;
    }
    /**
     * Fetches the checklist with a progress dialog and replaces items with the result. Either
     * retry path calls this method again, which opens a fresh progress dialog.
     */
    public final void loadChecklist() {

        progressHelper.showProgress(getActivity(), R.string.loading_check_list, true, new Action() {
            @Override
            public void execute() {
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems", params, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(JSONObject response) {
                // A response that arrives after the fragment is detached is dropped, because every
                // later step needs the activity.
                if (getActivity() == null) return;
                try {
                    // The list is cleared and the view refreshed as soon as a success key exists,
                    // so a response with success false leaves the checklist empty.
                    if (response.has("success")) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray array = response.getJSONArray("data");

                                int count = array.length();

                                // Each entry needs all four keys with matching types. A missing
                                // key throws JSONException, which is caught below and leaves the
                                // list partly filled; the notify after the clear shows those rows.
                                for (int i = 0; i < count; i++) {
                                    JSONObject tip = array.getJSONObject(i);

                                    items.add(new ChecklistItem(
                                            tip.getInt("checklist_item_id"),
                                            tip.getString("name"),
                                            tip.getBoolean("completed"),
                                            tip.getString("link"))
                                    );
                                }

                                adapter.notifyDataSetChanged();

                                // The version check runs only when all three dashboard preferences
                                // are off. With data present it runs after the list is filled. A
                                // success false response reaches the same check below, while a
                                // success true response without data skips it.
                                if (!PreferenceStore.getDashboardOn(getActivity()) && !PreferenceStore.getOycOn(getActivity()) && !PreferenceStore.getTrainingDashboardOn(getActivity()))
                                    checkAppVersion(CheckListFragment.this);
                            }

                            if (response.has("unread_message_count")) {
                                int count = response.getInt("unread_message_count");
                                // A zero count leaves the badge as it is, so this handler never
                                // clears it.
                                if (count != 0) {
                                    ((Dashboard) getActivity()).setMessageBadge(count);
                                }
                            }
                        } else {
                            if (!PreferenceStore.getDashboardOn(getActivity()) && !PreferenceStore.getOycOn(getActivity()) && !PreferenceStore.getTrainingDashboardOn(getActivity()))
                                checkAppVersion(CheckListFragment.this);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // The NumberFormatException comes from checkMinimumVersion parsing the stored
                    // version string, which it reaches through checkAppVersion inside this
                    // handler.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                loadChecklist();
            }

            @Override
            public void onRetryAlt() {
                loadChecklist();
            }

            @Override
            public void onFinish() {
                progressHelper.dismissDialog();
            }
        });
    }

    /**
     * Sends the same request and refills the list the same way as loadChecklist, but without a
     * progress dialog, a detached-fragment check, the version check or the message badge, and it
     * catches only JSONException.
     */
    public void refreshChecklist() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems", params, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        // As in loadChecklist, any response that carries a success key empties the
                        // list first.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray array = response.getJSONArray("data");

                                int count = array.length();

                                for (int i = 0; i < count; i++) {
                                    JSONObject tip = array.getJSONObject(i);

                                    items.add(new ChecklistItem(
                                            tip.getInt("checklist_item_id"),
                                            tip.getString("name"),
                                            tip.getBoolean("completed"),
                                            tip.getString("link"))
                                    );
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                refreshChecklist();
            }

            @Override
            public void onRetryAlt() {
                refreshChecklist();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the latest version from the dashboard endpoint and stores it in PreferenceStore, so
     * later checkAppVersion calls skip this request. It then runs checkMinimumVersion on the
     * stored value.
     */
    public final void fetchAppVersion() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/dashboard", params, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        Log.d("Version Dashboard", response.toString());
                        if (response.getBoolean("success")) {

                            if (response.has("data")) {
                                JSONObject object = response.getJSONObject("data");
                                PreferenceStore.setVersion(getActivity(), object.getString("android_app_version"));
                                checkMinimumVersion();
                            }
                        } else {
                            // A false success shows the server's message; if the message key is
                            // missing, the call throws and the catch below logs it.
                            ApiClient.showMessage(response.getString("message"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception also covers the NumberFormatException that
                    // checkMinimumVersion throws when the stored version is not a number.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                fetchAppVersion();
            }

            @Override
            public void onRetryAlt() {
                fetchAppVersion();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the cached version when one is stored and non-empty; otherwise it fetches the version,
     * and the fetch stores it and runs the same comparison. For example, a stored "6.4" goes
     * straight to checkMinimumVersion without a request.
     */
    public static void checkAppVersion(CheckListFragment fragment) {
        if (PreferenceStore.getVersion(fragment.getActivity()) != null && !PreferenceStore.getVersion(fragment.getActivity()).isEmpty())
            fragment.checkMinimumVersion();
        else
            fragment.fetchAppVersion();
    }

    /**
     * Compares the literal 6.3 with the stored version as doubles. A stored "6.4" gives
     * compare(6.3, 6.4) = -1 and shows the dialog, while "6.3" gives 0 and "6.2" gives 1, and both
     * of those stay silent. A non-numeric stored value throws NumberFormatException, and both
     * callers' catch blocks handle it.
     */
    public final void checkMinimumVersion() {
        // Prompts for an update when the stored version is newer than this build's
        if (Double.compare(Double.parseDouble("6.3"), Double.parseDouble(PreferenceStore.getVersion(getActivity()))) < 0) {
            Log.d("Empower", "Lower Version");
            ApiClient.showMessageDialog("Empower", "Please update your App to the latest " + PreferenceStore.getVersion(getActivity()) + " version from play store.", getActivity(), new Action() {
                @Override
                public void execute() {
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        // Tries the store app's market URI first; if no activity can handle it,
                        // falls back to the web page for the same package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }
    }

    /**
     * Sends every item's state in one request. Two items with id 4 (completed) and 7 (not) give
     * "4:1,7:0".
     */
    public static void saveChecklist(CheckListFragment fragment){

        Log.d("Save", "CheckList");

        // Items are sent as "id:1,id:0,..." by completion state
        int count = fragment.items.size();
        String checklistItems = "";
        for (int i = 0; i < count; i++) {
            if(fragment.items.get(i).completed)
                checklistItems = checklistItems + (fragment.items.get(i).id + ":1,");
            else
                checklistItems = checklistItems + (fragment.items.get(i).id + ":0,");
        }

        // With no items the loop adds nothing, so the trailing-comma trim is skipped and items is
        // sent as an empty string.
        if (!checklistItems.isEmpty())
            checklistItems = checklistItems.substring(0, checklistItems.length() - 1);
        Log.d("items", checklistItems);

        fragment.progressHelper.showProgress(fragment.getActivity(), R.string.adding_check_list, true, new ChecklistNoOpCallback(fragment));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("items", checklistItems);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems/update", params, fragment.getActivity(), new ChecklistImageCallback(fragment));
    }

    /**
     * Posts fragment.itemName as the new item's name, together with the token and program year, so
     * the caller must set itemName first. The response goes to AddChecklistItemCallback.
     */
    public static void addChecklistItem(CheckListFragment fragment) {
        fragment.progressHelper.showProgress(fragment.getActivity(), R.string.adding_checklist, true, new AddChecklistCallback(fragment));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("name", fragment.itemName);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems/add", params, fragment.getActivity(), new AddChecklistItemCallback(fragment));
    }

    /**
     * Identifies the item by the id of items at selectedIndex, so selectedIndex must point at
     * the row being renamed.
     */
    public static void updateChecklistItemName(CheckListFragment fragment) {
        fragment.progressHelper.showProgress(fragment.getActivity(), R.string.updating_check_list, true, new NoOpCancelListener(fragment));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        // items.get throws IndexOutOfBoundsException if selectedIndex lies outside the list, for
        // example after a reload has shrunk it.
        params.put("id", String.valueOf(fragment.items.get(fragment.selectedIndex).id));
        params.put("name", fragment.itemName);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems/name_update", params, fragment.getActivity(), new RenameChecklistItemCallback(fragment));
    }

    /**
     * Deletes the item at selectedIndex. Like the rename, it sends only that item's id, plus an
     * explicit delete action, and it needs selectedIndex to be valid in items.
     */
    public static void deleteChecklistItem(CheckListFragment fragment) {
        fragment.progressHelper.showProgress(fragment.getActivity(), R.string.deleting_checklist, true, new NoOpDismissListener(fragment));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(fragment.getActivity()));
        params.put("id", String.valueOf(fragment.items.get(fragment.selectedIndex).id));
        params.put("action", "delete");
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        ApiClient.post("https://backend.example/api/checklistitems/delete", params, fragment.getActivity(), new DeleteChecklistItemCallback(fragment));
    }
}
