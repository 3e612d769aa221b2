/*
 * Lists the enrollment documents a program needs and lets the user upload a photo for each missing
 * one. The document list comes from the fragment arguments. loadDocuments then fetches what the
 * server already holds into remoteDocuments, and mergeDocuments marks matching entries as uploaded
 * with their file path. Tapping an entry either opens its uploaded file in a browser or starts the
 * photo path: camera permission, the source dialog, onActivityResult storing the bitmap in photo,
 * then uploadDocument posting it as multipart data. UploadListener handles the upload reply and
 * reloads the list on success.
 */
package app.enrollment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.EnrollmentDocAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.EnrollmentDocument;
import app.calendar.util.MultipartRequest;
import app.calendar.util.NamedData;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

import app.network.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentDocsFragment extends Fragment {

    public FirebaseAnalytics analytics;
    public TextView nameView;
    public TextView descriptionView;
    public RecyclerView recyclerView;
    /**
     * Entries from the arguments, in display order; the adapter is built over this list and tapped
     * positions index into it.
     */
    public List<EnrollmentDocument> documents = new ArrayList<>();
    /**
     * Id and path of each document the server reports as uploaded, filled only to be merged into
     * documents.
     */
    public List<EnrollmentDocument> remoteDocuments = new ArrayList<>();
    public EnrollmentDocAdapter adapter;
    /**
     * Overwritten for each entry loadDocuments reads, so after a reply it holds the last entry's
     * document id.
     */
    public int selectedDocumentId;
    /**
     * Set by openDocument and read by the upload params, so an upload targets the entry last
     * tapped.
     */
    public int selectedPosition;
    /**
     * Bitmap awaiting upload, set from the camera or gallery result and read when the multipart
     * body is built.
     */
    public Bitmap photo;
    public String documentsJson = "";
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    /**
     * Created on the first upload, then stopped and dropped in onDestroy.
     */
    private com.android.volley.RequestQueue requestQueue;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enrollment_docs, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Enrollment Documents", "Enrollment Documents");

        nameView = (TextView) view.findViewById(R.id.textView21);
        descriptionView = (TextView) view.findViewById(R.id.textView2);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Toolbar ourToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // The toolbar's edit_add icon acts as a back button here: it is shown while this screen is
        // open and hidden again when used.
        final ImageView imageView = (ImageView) ourToolbar.findViewById(R.id.edit_add);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((DashboardApplication) getActivity()).showAddButton = false;
                imageView.setVisibility(View.GONE);
                // Pop this screen off the back stack
                getFragmentManager().popBackStack();

            }
        });

        // Without arguments nothing is listed or loaded, and the adapter stays null.
        if (this.getArguments() != null) {
            nameView.setText(getArguments().getString("name"));
            descriptionView.setText(Html.fromHtml(getArguments().getString("description")));
            documentsJson = getArguments().getString("documents");
            documents.clear();
            remoteDocuments.clear();
            try {
                // Each argument entry needs a name, description and id, and entries start as not
                // uploaded with an empty file URL; a malformed entry stops parsing and keeps those
                // before it.
                JSONArray documentArray = new JSONArray(documentsJson);
                int n = documentArray.length();
                for (int i = 0; i < n; i++) {
                    JSONObject documentObject = documentArray.getJSONObject(i);
                    documents.add(new EnrollmentDocument(documentObject.getString("name"), documentObject.getString("description"), "", documentObject.getInt("id"), false));
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            adapter = new EnrollmentDocAdapter(documents, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is attached first, so mergeDocuments can refresh it when the server list
            // arrives.
            loadDocuments();
        }

        return view;
    }

    public void openDocument(int position) {
        selectedPosition = position;
        // An uploaded document opens in the browser, a missing one asks for a photo
        if (documents.get(position).uploaded) {
            // The stored path goes through Html.fromHtml before parsing, so HTML entities in it
            // are decoded into the URL.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Html.fromHtml(documents.get(selectedPosition).fileUrl).toString()));
            startActivity(browserIntent);
        } else {
            // Request code 100 must match the check in onRequestPermissionsResult, which shows the
            // source dialog once access is granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.CAMERA};
                requestPermissions(permissions, 100);
            } else {
                showImageSourceDialog();
            }
        }
    }

    public final void uploadDocument() {
        // The progress dialog's cancel action does nothing; the dialog is dismissed by the reply
        // or error handler.
        loadingDialog.showProgress(getActivity(), R.string.uploading_documents, true, new Action() {
            @Override
            public void execute() {

            }
        });
        // The upload reply goes to UploadListener, and network failures go to the error listener
        // below.
        MultipartRequest xmlRequest = new MultipartRequest(Request.Method.POST, "https://portal.example/api/upload_enrolled_docs", new UploadListener(this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingDialog.dismissDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.popup_message, null);
                TextView headerView = dialogView.findViewById(R.id.textView);
                TextView bodyView = dialogView.findViewById(R.id.textView3);
                Button okButton = dialogView.findViewById(R.id.ok_button);
                headerView.setText(R.string.popup_title);
                // Each Volley error type picks its own message; a type not listed leaves the body
                // text as inflated.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    bodyView.setText(R.string.exception_no_connection);
                } else if (error instanceof AuthFailureError) {
                    bodyView.setText(R.string.exception_auth_failure);
                } else if (error instanceof ServerError) {
                    bodyView.setText(R.string.exception_server);
                } else if (error instanceof NetworkError) {
                    bodyView.setText(R.string.exception_network);
                } else if (error instanceof ParseError) {
                    bodyView.setText(R.string.exception_parse);
                }
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.show();
                // OK retries the whole upload with the same held photo and selected entry before
                // closing the dialog.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadDocument();
                        dialog.cancel();
                    }
                });
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", documents.get(selectedPosition).name);
                // The document's id is sent as document_id. mergeDocuments matches on the
                // same field, so an upload marks that entry.
                params.put("document_id", String.valueOf(documents.get(selectedPosition).id));
                // Token and program year come from stored preferences, as in loadDocuments.
                params.put("token", PreferenceStore.getToken(getActivity()));
                params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

                return params;
            }

            @Override
            public Map<String, NamedData> getByteData() {
                Map<String, NamedData> multipartDataMap = new HashMap<>();
                // The current time in milliseconds names the file part, so each upload gets a new
                // name.
                long imageName = System.currentTimeMillis();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The bitmap is recompressed to JPEG at quality 50 in memory, so photo must be set
                // before the request body is built.
                photo.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                multipartDataMap.put("document", new NamedData(imageName + ".png", byteArrayOutputStream.toByteArray()));

                return multipartDataMap;
            }
        };
        // Zero initial timeout, zero retries and a zero backoff multiplier, so a failed upload is
        // not resent automatically; the user retries from the error dialog.
        xmlRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                0.0f));
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(xmlRequest);
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue ends dispatch of pending requests once the fragment is destroyed.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public final void showImageSourceDialog() {
        // Choices are matched by their text, so the labels and the comparisons below must change
        // together.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without an output location, the camera app returns only a small thumbnail in
                    // the result's data extra, which onActivityResult uploads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request codes 2 (camera) and 1 (gallery) must match the checks in
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(intent, "Choose Document"), 1);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result. If decoding throws, nothing is uploaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null result intent means there is no image to read, so nothing is uploaded.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The camera's bitmap arrives under the extras key data.
            photo = (Bitmap) data.getExtras().get("data");
        } else {
            // Cancelled picks and unknown request codes return without touching photo.
            return;
        }
        // Reached only on an OK result for code 1 or 2 that carries a result intent.
        uploadDocument();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Granting shows the source dialog at once; denying sends the user to this app's
            // system settings page to allow the camera.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "camera permission granted", Toast.LENGTH_LONG).show();
                showImageSourceDialog();
            } else {
                Toast.makeText(getActivity(), "camera permission denied", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    public final void loadDocuments() {
        // The progress dialog stays until onFinish dismisses it.
        loadingDialog.showProgress(getActivity(), R.string.loading_enrollment_doc_list, true, new Action() {
            @Override
            public void execute() {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                try {
                    if (jObj.has("success")) {
                        if (jObj.getBoolean("success")) {
                            if (jObj.has("data")) {
                                remoteDocuments.clear();
                                JSONArray documentArray = jObj.getJSONArray("data");
                                int n = documentArray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject documentObject = documentArray.getJSONObject(i);
                                    // Each entry needs document_id and document_path; the list is
                                    // rebuilt from scratch on every successful reply with data.
                                    selectedDocumentId = documentObject.getInt("document_id");
                                    String path = documentObject.getString("document_path");
                                    remoteDocuments.add(new EnrollmentDocument("", "", path, selectedDocumentId, false));
                                }
                                // Merging runs only when data is present, so a reply without it
                                // leaves the upload flags as they were.
                                mergeDocuments(EnrollmentDocsFragment.this);
                            }
                            if (jObj.has("unread_message_count")) {
                                int messageCount = jObj.getInt("unread_message_count");
                                // The badge is updated only for a nonzero count, while the
                                // fragment is attached to an activity and an advisor id is stored.
                                if (messageCount != 0 && getActivity() != null) {
                                    if (PreferenceStore.getAdvisorId(getActivity()) != 0) {
                                        ((DashboardApplication) getActivity()).updateMessageBadge(messageCount);
                                    }
                                }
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
                loadingDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole load, including the progress dialog.
                loadDocuments();
            }

            @Override
            public void onRetryAlt() {
                loadDocuments();
            }
        };
        ApiClient.post("https://portal.example/api/get_enrolled_docs", params, getActivity(), responseCallback);
    }

    // Marks the listed documents that are already uploaded and takes their paths
    public static void mergeDocuments(EnrollmentDocsFragment fragment) {
        // This method only sets flags and never clears them. Example: documents with ids 3 and 5
        // and one remote entry with id 5 mark only the second entry and give it that path. If two
        // remote entries share an id, the later one's path wins.
        int m = fragment.documents.size();
        int n = fragment.remoteDocuments.size();
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                if (fragment.documents.get(i).id == fragment.remoteDocuments.get(j).id) {
                    fragment.documents.get(i).uploaded = true;
                    fragment.documents.get(i).fileUrl = fragment.remoteDocuments.get(j).fileUrl;
                }
            }
        }
        // The adapter is refreshed even when nothing matched.
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * ClearPhotoListener and RetryClickListener reach the fragment through this class's fragment
     * field.
     */
    public static class UploadListener implements Response.Listener<NetworkResponse> {

        public final EnrollmentDocsFragment fragment;

        UploadListener(EnrollmentDocsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(NetworkResponse response) {
            try {
                // The progress dialog is dismissed before parsing, so it closes whatever the reply
                // holds.
                fragment.loadingDialog.dismissDialog();
                // The raw response bytes are decoded with the platform's default charset and
                // parsed as JSON.
                JSONObject jObj = new JSONObject(new String(response.data));
                if (jObj.has("success")) {
                    if (jObj.getBoolean("success")) {
                        // On success the list is reloaded so the new upload gets merged, and the
                        // success dialog's action clears the held photo.
                        fragment.loadDocuments();
                        ApiClient.showMessageDialog(fragment.getString(R.string.success_title), fragment.getString(R.string.successfully_updated_document),
                                fragment.getActivity(), new ClearPhotoListener(this));
                    } else {
                        // A reply with success false shows the server message and keeps the held
                        // photo.
                        ApiClient.showMessage(jObj.getString("message"), fragment.getActivity());
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                fragment.loadingDialog.dismissDialog();
                // A body that is not valid JSON gets an error dialog whose text doubles as a retry
                // button that re-uploads the held photo.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.DialogTheme);
                LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.error_message, null);
                TextView buttonView = dialogView.findViewById(R.id.error_text);
                buttonView.setText(R.string.catch_exception);
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.show();
                buttonView.setOnClickListener(new RetryClickListener(this, dialog));
            }
        }
    }
}
