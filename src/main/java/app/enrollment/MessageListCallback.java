/*
 * Handles the reply to the coach message-thread request. On success it stores the reported app
 * version, then turns each data entry into a BookRecord built from its app_user fields, last
 * message and unread count. It appends these records to the fragment's students list and refreshes
 * the adapter. Parent threads are requested next, and only when the data array was present; both
 * retry hooks rerun loadMessageThreads.
 */
package app.enrollment;

import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.model.BookRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListCallback implements ResponseCallback {
    public final CoachMessagesFragment fragment;

    public MessageListCallback(CoachMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() { }

    @Override
    public void onRetry() { CoachMessagesFragment.loadMessageThreads(fragment); }

    @Override
    public void onSuccess(JSONObject response) {
        JSONArray array;
        JSONObject obj, appUser;
        int unreadMessageCount;

        BookRecord str;
        try {
            if (response.has("success")) {
                if (response.getBoolean("success")) {
                    // getString throws when android_app_version is missing, so the catch below
                    // then skips the whole list.
                    PreferenceStore.setVersion(fragment.getActivity(), response.getString("android_app_version"));
                    if (response.has("data")) {
                        array = response.getJSONArray("data");
                        int size = array.length();
                        // If any entry lacks a key, the JSONException ends the loop with the
                        // earlier rows already added, and the adapter is not notified.
                        for (int i = 0; i < size; i++) {
                            obj = array.getJSONObject(i);
                            appUser = obj.getJSONObject("app_user");
                            unreadMessageCount = obj.getInt("unread_message_count");
                            str = new BookRecord(appUser.getString("app_user_id"),
                                    appUser.getString("first_name"), appUser.getString("last_name"),
                                    appUser.getString("image"), obj.getString("message"), unreadMessageCount);
                            fragment.students.add(str);
                        }
                        fragment.studentAdapter.notifyDataSetChanged();
                        CoachMessagesFragment.loadParentThreads(fragment);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the fragment's loader once the request finishes.
     */
    @Override
    public void onFinish() { fragment.loader.dismissDialog(); }

    @Override
    public void onRetryAlt() {
        CoachMessagesFragment.loadMessageThreads(fragment);
    }
}
