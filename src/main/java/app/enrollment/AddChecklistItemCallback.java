/*
 * Rebuilds the checklist fragment's item list from the server reply to a checklist request and
 * refreshes its adapter. It writes directly into the fragment's shared `items` list and `adapter`.
 * Both retry hooks re-send the request through the fragment's static `addChecklistItem`, and
 * `onFinish` dismisses the fragment's progress dialog.
 */
package app.enrollment;

import app.ui.ResponseCallback;
import app.model.ChecklistItem;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChecklistItemCallback implements ResponseCallback {
    public final CheckListFragment checklistFragment;

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success")) {
                // The list is cleared as soon as a "success" key is present, even when success is
                // false or "data" is missing, so such a reply leaves the list empty. The immediate
                // notify keeps the adapter in step with that empty list.
                checklistFragment.items.clear();
                checklistFragment.adapter.notifyDataSetChanged();
                if (response.getBoolean("success")) {
                    if (response.has("data")) {

                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each element needs all four keys. A missing key throws
                            // JSONException, which ends the loop with only the earlier items added
                            // and skips the second notify and the message.
                            int id = object.getInt("checklist_item_id");
                            String name = object.getString("name");
                            boolean completed = object.getBoolean("completed");
                            String link = object.getString("link");
                            ChecklistItem item = new ChecklistItem(id, name, completed, link);
                            checklistFragment.items.add(item);
                        }
                        checklistFragment.adapter.notifyDataSetChanged();
                        ApiClient.showMessage(response.getString("message"), checklistFragment.getActivity());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        checklistFragment.progressHelper.dismissDialog();
    }

    public AddChecklistItemCallback(CheckListFragment checkListFragment) {
        this.checklistFragment = checkListFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRetry() {
        // Both retry paths re-run the same static request for this fragment.
        CheckListFragment.addChecklistItem(checklistFragment);
    }

    @Override
    public void onRetryAlt() {
        CheckListFragment.addChecklistItem(checklistFragment);
    }
}
