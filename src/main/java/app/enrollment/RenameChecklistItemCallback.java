/*
 * Applies a rename reply to the checklist by emptying the fragment's items and refilling them from
 * data. Each retry hook sends the rename again through CheckListFragment, and onFinish closes the
 * progress dialog.
 */
package app.enrollment;

import app.model.ChecklistItem;
import app.ui.ResponseCallback;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenameChecklistItemCallback implements ResponseCallback {

	public final CheckListFragment fragment;

	public RenameChecklistItemCallback(CheckListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			if (response.has("success")) {

				// The list is emptied as soon as "success" exists, so a false reply, or one
				// without data, leaves no rows.
				fragment.items.clear();
				fragment.adapter.notifyDataSetChanged();

				if (response.getBoolean("success")) {
					if (response.has("data")) {
						JSONArray dataArray = response.getJSONArray("data");
						int len = dataArray.length();
						for (int i = 0; i < len; i++) {
							// Every row must carry checklist_item_id, name, completed and link.
							JSONObject datum = dataArray.getJSONObject(i);
							fragment.items.add(new ChecklistItem(
									datum.getInt("checklist_item_id"),
									datum.getString("name"),
									datum.getBoolean("completed"),
									datum.getString("link")
							));
						}

						// Notify the adapter that its data changed
						fragment.adapter.notifyDataSetChanged();

						// A missing "message" throws here, after the list is already refreshed,
						// and is only logged.
						ApiClient.showMessage(response.getString("message"), fragment.getActivity());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		fragment.progressHelper.dismissDialog();
	}

	@Override
	public void onRetry() {
		CheckListFragment.updateChecklistItemName(fragment);
	}

	@Override
	public void onRetryAlt() {
		CheckListFragment.updateChecklistItemName(fragment);
	}
}
