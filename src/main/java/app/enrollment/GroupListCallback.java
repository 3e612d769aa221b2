/*
 * Handles the group-list response for a CoachMessagesFragment. Each group that has a member array
 * becomes a GroupMessagesEntry holding its members' names and images. The entry is appended to the
 * fragment's groups list, and the group adapter is notified after the loop. The parents flag in
 * the LoginPreferences shared preferences decides how many groups are read. Both retry hooks call
 * CoachMessagesFragment.loadGroups again, and onFinish dismisses the fragment's loader.
 */
package app.enrollment;

import android.content.Context;

import app.ui.GroupMember;
import app.ui.GroupMessagesEntry;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListCallback implements ResponseCallback {
    /**
     * Owns the groups list, group adapter and loader that this callback writes to; it is also
     * passed back to loadGroups on retry.
     */
    public final CoachMessagesFragment fragment;

    public GroupListCallback(CoachMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if(response.has("success")){
                if(response.getBoolean("success")){
                    if(response.has("data")) {

                        JSONArray data = response.getJSONArray("data");
                        int len = data.length();
                        // Replaces the static PreferenceStore.prefs, so later reads through that
                        // field use the LoginPreferences file.
                        PreferenceStore.prefs = fragment.getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);

                        // without the parents flag only the first group is shown
                        if(!PreferenceStore.prefs.getBoolean("parents",false)){
                            // For example, data holding three groups with parents false reads only
                            // index 0. If data is empty, getJSONObject(0) throws, and the catch
                            // below skips the adapter notification.
                            len = 1;
                        }

                        for (int i = 0; i < len; i++) {
                            JSONObject groupObj = data.getJSONObject(i);

                            int unreadCount = groupObj.getInt("unread_message_count");
                            JSONArray parents;
                            ArrayList<GroupMember> groupMembers = new ArrayList<>();
                            // Groups without group_members add nothing, so fewer entries can be
                            // appended than the groups that were read.
                            if (groupObj.has("group_members")) {
                                parents = groupObj.getJSONArray("group_members");
                                int count = parents.length();

                                for (int j = 0; j < count; j++) {
                                    JSONObject parentObj = parents.getJSONObject(j);
                                    JSONObject profile = parentObj.getJSONObject("profile");
                                    GroupMember member = new GroupMember(
                                            profile.getString("first_name"),
                                            profile.getString("last_name"),
                                            profile.getString("image"),
                                            0);
                                    groupMembers.add(member);

                                }
                                // Appends to the list; groups already in it stay.
                                fragment.groups.add(new GroupMessagesEntry(groupMembers, groupObj.getString("name"), groupObj.getInt("id")));
                            }
                        }
                        // Called once after the loop. A JSONException anywhere skips this call,
                        // but entries added before it remain in the list.
                        fragment.groupAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        CoachMessagesFragment.loadGroups(fragment);
    }

    @Override
    public void onRetryAlt() {
        CoachMessagesFragment.loadGroups(fragment);
    }

    @Override
    public void onFinish() {
        fragment.loader.dismissDialog();
    }
}
