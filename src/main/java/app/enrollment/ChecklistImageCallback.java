/*
 * Handles the server's reply to a checklist save and drives CheckListFragment's display from it. A
 * reply with a success key empties the fragment's item list, and a successful one with data
 * refills it from each entry's id, name, completed flag and link. When the reply carries an image
 * URL, the list and info text are hidden and the image is loaded into the award view. If that load
 * fails, the view falls back to the list and the server message. Retries call
 * CheckListFragment.saveChecklist again, and finishing dismisses the fragment's progress dialog.
 */
package app.enrollment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import app.ui.ResponseCallback;
import app.model.ChecklistItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistImageCallback implements ResponseCallback {


    public final CheckListFragment fragment;

    @Override
    public void onSuccess(JSONObject jObj) {
        try {
            // The list is cleared before success is checked, so a reply with success false leaves
            // the list empty rather than stale.
            if (jObj.has("success")) {
                fragment.items.clear();
                if (jObj.getBoolean("success")) {
                    if (jObj.has("data")) {

                        JSONArray dataArray = jObj.getJSONArray("data");
                        int n = dataArray.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            // An entry missing any of the four keys throws JSONException, which
                            // ends the loop with only the earlier entries added; the finally block
                            // still refreshes the adapter.
                            fragment.items.add(new ChecklistItem(dataObject.getInt("checklist_item_id"), dataObject.getString("name"),
                                    dataObject.getBoolean("completed"),dataObject.getString("link")));
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // The image target's failure handler reads the server message from this
                    // reference after the image request ends.
                    final JSONObject dataObject = jObj;
                    if (jObj.has("image")) {
                        Log.d("Inside","Image");
                        fragment.isEditing = false;
                        fragment.infoText.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.awardImage.setVisibility(View.VISIBLE);
                        String imageUrl = jObj.getString("image");
                        RequestBuilder<Bitmap> imageRequest = Glide.with(fragment.getActivity()).asBitmap().load(imageUrl);
                        imageRequest.into(new BitmapImageViewTarget(fragment.awardImage) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                setResource(resource);
                                // The save button text changes only once the bitmap has actually
                                // arrived.
                                fragment.saveText.setText("Done");
                                fragment.awardImage.setVisibility(View.VISIBLE);
                                Log.d("Magic", "one first loaded");
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // On failure the visibility changes made above are reversed, so
                                // the checklist is shown again.
                                fragment.awardImage.setVisibility(View.GONE);
                                fragment.infoText.setVisibility(View.VISIBLE);
                                fragment.recyclerView.setVisibility(View.VISIBLE);
                                try {
                                    ApiClient.showMessage(dataObject.getString("message"), fragment.getActivity());
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                Log.d("Magic", "one first failed");
                            }
                        });
                    } else {
                        // Without an image only the server message is shown; a reply without a
                        // message key throws here and is caught below.
                        ApiClient.showMessage(dataObject.getString("message"), fragment.getActivity());
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when parsing throws, so the adapter reflects the cleared or partly rebuilt
            // list.
            fragment.adapter.notifyDataSetChanged();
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
        // Both retry paths repeat the save through the fragment's static helper.
        CheckListFragment.saveChecklist(fragment);
    }

    @Override
    public void onRetryAlt() {
        CheckListFragment.saveChecklist(fragment);
    }

    public ChecklistImageCallback(CheckListFragment fragment) {
        this.fragment = fragment;
    }
}
