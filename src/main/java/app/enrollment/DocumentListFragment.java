/*
 * Loads the document sections for the current program year from the server and lists them as
 * CourseModule rows in a RecyclerView. onCreateView sets up the list and the toolbar button,
 * starts loadDocumentSections, and then creates a CourseGroupAdapter over the shared sections
 * list. The response handler passes the data array to populateSections, which groups the entries
 * into top-level sections with their child folders and attaches the adapter. openDocumentDetail
 * receives one folder's fields and shows an EnrollmentDocsFragment on the back stack.
 */
package app.enrollment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.DocumentFolder;
import app.network.ApiClient;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentListFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * The same list object is handed to CourseGroupAdapter. populateSections clears and refills it
     * in place and then notifies the adapter.
     */
    public List<CourseModule> sections = new ArrayList<CourseModule>();
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();
    public CourseGroupAdapter documentAdapter;
    public ImageView addButton;
    public FirebaseAnalytics analytics;
    public static final int DEFAULT_ID = 0;

    public DocumentListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.fragment_application_dashboard, container, false);

        PreferenceStore.setScheduleCourse(this.getActivity(), true);

        // Set up the recycler view
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        ViewUtils.setItemAnimator(recyclerView);
        // The fragment object outlives its view when it sits on the back stack. Clearing here
        // drops sections left from an earlier view before the new load fills the list again.
        sections.clear();

        Toolbar toolbar;
        toolbar =  this.getActivity().findViewById(R.id.toolbar);

        // The button lives in the activity's toolbar, not in this fragment's layout. Here it pops
        // the back stack.
        addButton = toolbar.findViewById(R.id.edit_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop the back stack
                androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        loadDocumentSections();
        analytics=FirebaseAnalytics.getInstance(this.getActivity());
        analytics.setCurrentScreen(this.getActivity(), "Application Documents", "Application Document");
        // populateSections notifies this adapter and attaches it to recyclerView, so it has to be
        // assigned before a response is handled.
        documentAdapter = new CourseGroupAdapter(sections,this,getActivity());

        recyclerView.requestFocus();
        Log.d("Replaced", "Replaced");
        return view;
    }

    /**
     * Shows the loading dialog, then posts the token and stored program id. Retry callbacks call
     * this method again, which shows the dialog and sends a new request, and onFinish dismisses
     * the dialog.
     */
    public final void loadDocumentSections() {

        progressHelper.showProgress(this.getActivity(), R.string.loading_enrollment_doc_list, true ,new Action() {
            @Override
            public void execute() {

            }
        });



        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(this.getActivity()));
        params.put("program_year_id",String.valueOf(PreferenceStore.getProgramId(this.getActivity())));


        ApiClient.post("https://program.empowerme.app/api/get_program_upload_documents_section", params, this.getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {
                loadDocumentSections();
            }

            @Override
            public void onRetryAlt() {
                loadDocumentSections();
            }

            @Override
            public void onSuccess(JSONObject response) {

                try {
                    if (response.has("success")) {
                        // The list is emptied whenever the key is present, even when success turns
                        // out to be false.
                        sections.clear();
                        boolean success = response.getBoolean("success");

                        if (success) {

                            if (response.has("unread_message_count")) {
                                int unread = response.getInt("unread_message_count");
                                android.app.Activity host = DocumentListFragment.this.getActivity();
                                // The badge changes only for a nonzero count, an attached activity
                                // and a nonzero advisor id. The cast requires the host activity to
                                // be a DashboardApplication.
                                if (unread != 0 && host != null && PreferenceStore.getAdvisorId(host) != 0) {
                                    DashboardApplication app = (DashboardApplication) host;
                                    app.updateMessageBadge(unread);
                                }
                            }

                            if (response.has("data")) {
                                JSONArray modules = response.getJSONArray("data");
                                populateSections(DocumentListFragment.this, modules);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed and the sections stay as they
                    // were when the error hit.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                progressHelper.dismissDialog();
            }
        });
    }

    /**
     * Builds sections in two passes over the same array. The first pass makes a CourseModule for
     * each entry with parent -1, holding one folder made from that entry itself. The second pass,
     * for each section, collects the entries whose parent equals the section id. For example,
     * entries {id 5, parent -1}, {id 7, parent 5}, {id 8, parent 5} and {id 9, parent -1} give
     * section 5 with folders 7 and 8, and section 9 with its own folder. Entries whose parent
     * matches no section are dropped.
     */
    public static void populateSections(DocumentListFragment fragment, JSONArray data)
    {
        int length = data.length();
        fragment.sections.clear();

        for (int i = 0; i < length; i++) {
            try {

                JSONObject section = data.getJSONObject(i);

                int parent = section.getInt("parent");

                if (parent == -1) {
                    ArrayList<DocumentFolder> folders = new ArrayList<DocumentFolder>();
                    JSONArray documents = section.getJSONArray("documents");
                    folders.add(new DocumentFolder(section.getInt("id"), documents.toString(), section.getInt("program_year_id"), section.getString("name"), section.getString("description")));
                    fragment.sections.add(new CourseModule(section.getString("name"), section.getInt("id"), section.getString("description"), folders));

                }

            } catch (JSONException e) {
                // A malformed entry is skipped, and the remaining entries are still read.
                e.printStackTrace();
            }
        }

        int slide_length = fragment.sections.size();
        for (int i = 0; i < slide_length; i++) {
            ArrayList<DocumentFolder> slideRecords = new ArrayList<DocumentFolder>();

            for (int j = 0; j < length; j++) {
                try {
                    JSONObject slide = data.getJSONObject(j);
                    int parent = slide.getInt("parent");

                    if (parent != -1) {
                        if (fragment.sections.get(i).id == parent) {
                            JSONArray documents = slide.getJSONArray("documents");
                            slideRecords.add(new DocumentFolder(slide.getInt("id"), documents.toString(), slide.getInt("program_year_id"), slide.getString("name"), slide.getString("description")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Children replace the default one-folder list only when at least one child exists. A
            // section with no children keeps the folder built from its own entry.
            if (slideRecords.size() > 0) {
                fragment.sections.get(i).documents = slideRecords;
            }

        }

        // reload data
        fragment.documentAdapter.notifyDataSetChanged();
        // Attaching the adapter happens only after the data is built, so the list has no adapter
        // until the first successful response.
        fragment.recyclerView.setAdapter(fragment.documentAdapter);
        fragment.recyclerView.requestFocus();



    }


    /**
     * Swaps the fragment_docs container to a new EnrollmentDocsFragment, passing the five values
     * as bundle arguments. It also sets showAddButton on the host activity, which must be a
     * DashboardApplication.
     */
    public void openDocumentDetail(String name,int id,int program_year_id,String documents,String description)
    {

        ((DashboardApplication)this.getActivity()).showAddButton=true;
        androidx.fragment.app.FragmentManager activeFragmentManager = this.getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = activeFragmentManager.beginTransaction();
        Fragment f = new EnrollmentDocsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("description",description);
        bundle.putInt("id",id);
        bundle.putInt("program_year_id",program_year_id);
        bundle.putString("documents",documents);
        f.setArguments(bundle);

        transaction.replace(R.id.fragment_docs, f);
        // Adding the transaction to the back stack lets the toolbar button's popBackStack return
        // to this list.
        transaction.addToBackStack("application");
        transaction.commit();
    }
}
