/*
 * Handles the parent-thread list response for a CoachMessagesFragment. It stores the reported
 * Android app version and appends one BookRecord per entry to the fragment's parents list. It sums
 * the entries' unread counts into the fragment's count label and refreshes the parent adapter.
 * Only then does it start the group load through CoachMessagesFragment.loadGroups, so groups are
 * requested only after a parent list arrives with success and data. Both retry hooks repeat
 * loadParentThreads, and onFinish dismisses the fragment's loader.
 */
package app.enrollment;

import android.view.View;

import app.model.BookRecord;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentListCallback implements ResponseCallback {
    public final CoachMessagesFragment fragment;

    public ParentListCallback(CoachMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success")) {
                if (response.getBoolean("success")) {

                    // getString throws when android_app_version is missing, which skips the whole
                    // list, not just the version.
                    PreferenceStore.setVersion(fragment.getActivity(),response.getString("android_app_version"));

                    if(response.has("data")){

                        JSONArray data = response.getJSONArray("data");

                        int len = data.length();
                        // The sum of unread counts across all entries. For example, counts of 2, 0
                        // and 3 give 5, which shows the label.
                        int totalCount = 0;

                        for (int i = 0; i < len; i++) {

                            JSONObject messageObj = data.getJSONObject(i);
                            // Every entry needs a parent object and all the fields read below, or
                            // the loop stops at that entry. Records added before it remain, but
                            // the adapter is not notified and groups are not loaded.
                            JSONObject parent = messageObj.getJSONObject("parent");

                            int unreadCount = messageObj.getInt("unread_message_count");


                            BookRecord record = new BookRecord(parent.getString("app_user_id"),
                                    parent.getString("first_name"),
                                    parent.getString("last_name"),
                                    parent.getString("image"),
                                    messageObj.getString("message"),
                                    unreadCount);

                            totalCount += unreadCount;
                            fragment.parents.add(record);
                        }

                        // A sum of zero or less hides the label, though its text is still set
                        // below.
                        if(totalCount > 0){
                            fragment.parentCountText.setVisibility(View.VISIBLE);
                        }
                        else{
                            fragment.parentCountText.setVisibility(View.GONE);
                        }

                        fragment.parentCountText.setText(String.valueOf(totalCount));
                        fragment.parentAdapter.notifyDataSetChanged();

                        // Chains the group request here, so a failed or unsuccessful parent load
                        // never requests groups.
                        CoachMessagesFragment.loadGroups(fragment);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRetry() {
        CoachMessagesFragment.loadParentThreads(fragment);
    }

    @Override
    public void onRetryAlt() {
        CoachMessagesFragment.loadParentThreads(fragment);
    }

    @Override
    public void onFinish() {
        fragment.loader.dismissDialog();
    }
}
