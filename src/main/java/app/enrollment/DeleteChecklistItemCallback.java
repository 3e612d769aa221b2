/*
 * Rebuilds the checklist after a delete reply. The fragment's shared items list is emptied and
 * then refilled from the reply's data array, with the adapter refreshed each time. onFinish closes
 * the fragment's progress dialog whatever the reply held.
 */
package app.enrollment;

import app.ui.ResponseCallback;
import app.model.ChecklistItem;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to deleteChecklistItem, which both retry hooks call again.
 */
public class DeleteChecklistItemCallback implements ResponseCallback {


    public final CheckListFragment fragment;

    @Override
    public void onSuccess(JSONObject jObj) {
        try {
            if (jObj.has("success")) {
                // Items are cleared whenever "success" is present, so a false reply leaves the
                // list empty.
                fragment.items.clear();
                fragment.adapter.notifyDataSetChanged();
                // A missing "success" was already ruled out above. A non-boolean value throws here
                // and is caught, after the list has already been emptied.
                if (jObj.getBoolean("success")) {
                    if (jObj.has("data")) {

                        // Rows are added in array order. If a row lacks one of its four keys, the
                        // rows before it stay in items, and the second notifyDataSetChanged below
                        // is not reached.
                        JSONArray dataArray = jObj.getJSONArray("data");
                        int n = dataArray.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            fragment.items.add(new ChecklistItem(dataObject.getInt("checklist_item_id"), dataObject.getString("name"),
                                    dataObject.getBoolean("completed"),dataObject.getString("link")));
                        }
                        fragment.adapter.notifyDataSetChanged();
                        // The message is shown only when data came back as well.
                        ApiClient.showMessage(jObj.getString("message"), fragment.getActivity());
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        fragment.progressHelper.dismissDialog();
    }

    @Override
    public void onRetry() {
        CheckListFragment.deleteChecklistItem(fragment);
    }

    @Override
    public void onRetryAlt() {
        CheckListFragment.deleteChecklistItem(fragment);
    }

    public DeleteChecklistItemCallback(CheckListFragment fragment) {
        this.fragment = fragment;
    }
}
