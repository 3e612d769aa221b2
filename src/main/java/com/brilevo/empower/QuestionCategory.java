/*
 * Shows the user's question categories for their program year in a vertical list, with a side
 * navigation drawer and a search box. onCreate builds the toolbar and drawer from values in
 * PreferenceStore, loading header and profile images from files when a path is stored, then calls
 * loadCategories. loadCategories posts the token and program year id to the server and, on
 * success, parses each category and its questions into allCategories. filteredCategories is the
 * list the adapter displays, and the search listener refills it from allCategories, so the two
 * lists must be kept in step whenever data changes.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.ui.CategoryLogoutClickListener;
import app.ui.Action;
import app.ui.DrawerOpenClickListener2;
import app.ui.ListEntry;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ApplicationQuestionCategory;
import app.ui.QuestionCategoryAdapter;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionCategory extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Full result of the last successful load. Search reads from it but never changes it.
     */
    public List<ApplicationQuestionCategory> allCategories = new ArrayList();
    public QuestionCategoryAdapter categoryAdapter;
    public FirebaseAnalytics analytics;
    public RecyclerView recyclerView;
    /**
     * Backing list handed to QuestionCategoryAdapter in onCreate. The adapter shows this list, so
     * each change here is followed by notifyDataSetChanged.
     */
    public List<ApplicationQuestionCategory> filteredCategories = new ArrayList();
    public LinearLayout menuButton;
    public TextView titleView;
    public ImageView addButton;
    /**
     * Shared dialog instance from getInstance. loadCategories shows it and the request's onFinish
     * dismisses it.
     */
    public ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_category);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Question Category", "Question Category");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An absent or empty stored value skips the file read and leaves the header with its
        // layout background.
        if (PreferenceStore.getImageHeader(this) != null && !PreferenceStore.getImageHeader(this.getApplicationContext()).isEmpty()) {

            try {

                // The stored header value names a directory, and the image is read from
                // "header.jpg" inside it. Only I/O errors are caught.
                File imageFile = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                Bitmap bitmap;
                // try-with-resources closes the stream even when decoding throws. A missing file
                // raises FileNotFoundException, which the outer IOException handler logs.
                try (FileInputStream in = new FileInputStream(imageFile)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }

                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

                header.setBackground(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zeroing the padding and content insets lets the custom toolbar layout span the full
        // width without the default start inset.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        menuButton = toolbar.findViewById(R.id.humberger_button);

        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Question Category");

        CircleImageView imageView = toolbar.findViewById(R.id.circle_image);

        addButton = toolbar.findViewById(R.id.edit_add);
        // The add icon is made visible here and opens ApplicationIntro, the same screen back
        // navigation opens when the drawer is closed.
        addButton.setVisibility(View.VISIBLE);

        menuButton.setOnClickListener(new DrawerOpenClickListener2(this));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuestionCategory.this, ApplicationIntro.class);
                startActivity(intent);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView navUsername = headerView.findViewById(R.id.name);
        TextView navContact = headerView.findViewById(R.id.email);
        TextView navUserVersion = headerView.findViewById(R.id.version);
        navUserVersion.setText(PreferenceStore.getContactNumber(this));
        navUsername.setText(PreferenceStore.getName(this));
        navContact.setText(PreferenceStore.getUsername(this));

        ImageView img = headerView.findViewById(R.id.imageView);
        // Same pattern as the toolbar header: the stored value names a directory holding
        // profile.jpg, and on an I/O error the drawer keeps the image from its layout.
        if (PreferenceStore.getImage(this) != null && !PreferenceStore.getImage(this.getApplicationContext()).isEmpty()) {
            try {

                File imageFile1 = new File(PreferenceStore.getImage(this), "profile.jpg");
                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(imageFile1)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the avatar opens the same profile screen as the profile menu item.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ProfileNewark.class);
            }
        });
        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new CategoryLogoutClickListener(this));

        recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        ViewUtils.setItemAnimator(recyclerView);
        // Both lists are emptied before loadCategories runs, because its success handler appends
        // to filteredCategories instead of clearing it.
        allCategories.clear();
        filteredCategories.clear();
        loadCategories();

        SearchView search = findViewById(R.id.textView2);

        // search_close_btn is the clear button inside the AppCompat SearchView layout, and its
        // icon is replaced with the app's own drawable.
        ImageView searchCancel = search.findViewById(R.id.search_close_btn);
        searchCancel.setImageResource(R.drawable.close_search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Filtering runs only on submit; onQueryTextChange only restores every category
                // when the field is cleared. An empty query restores every category.
                filteredCategories.clear();

                if (query.isEmpty()) {
                    filteredCategories.addAll(allCategories);
                } else {
                    // Matching is a case-insensitive substring test on the category name. For
                    // example, the query "Fin" keeps a category named "Financial Aid", because
                    // "financial aid" contains "fin".
                    String filterPattern = query.toLowerCase();
                    for (ApplicationQuestionCategory category : allCategories) {
                        if (category.name.toLowerCase().contains(filterPattern)) {
                            filteredCategories.add(category);
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                // Returning false leaves the SearchView to apply its default submit handling after
                // the list has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()) {
                    filteredCategories.clear();
                    filteredCategories.addAll(allCategories);
                    categoryAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        // The adapter is built after loadCategories has been called, but it is attached to the
        // RecyclerView only in the request's onSuccess. The list therefore shows nothing until a
        // successful response has been parsed.
        categoryAdapter = new QuestionCategoryAdapter(filteredCategories, this);
        // Moving focus from the search box to the list means the search field is not focused when
        // the screen opens.
        search.clearFocus();
        recyclerView.requestFocus();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Items other than profile and change password open nothing but still close the drawer,
        // and the event is always reported as handled.
        Class<?> targetActivity = null;
        // Based on the selected item, navigate to the corresponding activity
        int itemId = item.getItemId();
        if (itemId == R.id.profile) {
            targetActivity = ProfileNewark.class;
        } else if (itemId == R.id.change_password) {
            targetActivity = ChangePasswordNewark.class;
        }

        if (targetActivity != null) {
            openActivity(targetActivity);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it. Otherwise back starts ApplicationIntro as
        // a new activity instead of finishing this one.
        if (drawer.isDrawerOpen(8388613)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            Intent intent = new Intent(this, ApplicationIntro.class);
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action, and every other item falls through to
            // the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the drawer menu and the avatar click to start a screen by its class, with no
     * extras.
     */
    public final void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    public final void loadCategories() {
        // The loading dialog is shown before the request is sent, with an empty Action as the
        // callback the manager takes. It is closed in onFinish.
        progressDialog.showProgress(QuestionCategory.this, R.string.loading_question_category_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        // The program id is converted with String.valueOf because every value in the parameter map
        // is a string.
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        String url = "https://service.example/api/get_application_questions_category";

        ApiClient.post(url, params, this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response with no success key is ignored entirely, and both lists stay as
                    // they were.
                    if (!response.has("success")) return;

                    // allCategories is reset on any response that has a success key, even when
                    // success is false. A failed reply therefore empties the list that search
                    // reads from, while filteredCategories keeps what it was showing.
                    allCategories.clear();

                    if (response.getBoolean("success")) {
                        if (response.has("data")) {

                            JSONArray questionCategory = response.getJSONArray("data");

                            int questionCategoryLen = questionCategory.length();
                            for (int j = 0; j < questionCategoryLen; j++) {
                                JSONObject oQuestionCategory = questionCategory.getJSONObject(j);

                                // A category without an application_questions key gets an empty
                                // question list rather than null.
                                ArrayList<ListEntry> questions = new ArrayList<>();
                                if (oQuestionCategory.has("application_questions")) {
                                    JSONArray questionlist = oQuestionCategory.getJSONArray("application_questions");
                                    int questionlistLen = questionlist.length();
                                    for (int x = 0; x < questionlistLen; x++) {
                                        JSONObject question = questionlist.getJSONObject(x);
                                        // Each question must carry all nine fields read below. A
                                        // missing one throws JSONException, which aborts the whole
                                        // parse: categories added before it stay in allCategories,
                                        // but the adapter is not updated.
                                        String name = question.getString("que_text");
                                        String block = question.getString("answer");
                                        Integer program_year_id = question.getInt("program_year_id");
                                        Integer order_no = question.getInt("order_no");

                                        Integer aq_category_id = question.getInt("aq_category_id");
                                        Integer mandatory = question.getInt("is_mandatory");

                                        Integer id = question.getInt("id");
                                        Integer type = question.getInt("type");
                                        String options = question.getString("options");
                                        // ListEntry takes the order number first and the question
                                        // text near the end, which is a different order from the
                                        // JSON reads above.
                                        questions.add(new ListEntry(order_no, program_year_id, aq_category_id, mandatory, id, type, name, block, options));
                                    }
                                }
                                // Each category must also have id, program_year_id, name and
                                // is_category_complete, or the parse stops here with a
                                // JSONException.
                                allCategories.add(new ApplicationQuestionCategory(oQuestionCategory.getInt("id"), oQuestionCategory.getInt("program_year_id"), oQuestionCategory.getString("name"), oQuestionCategory.getBoolean("is_category_complete"), questions));

                            }
                            // filteredCategories is appended to, not cleared, so it relies on
                            // being empty beforehand, as onCreate ensures.
                            filteredCategories.addAll(allCategories);
                            categoryAdapter.notifyDataSetChanged();
                            // Setting the adapter here, once the data is in place, is what first
                            // attaches the list to the RecyclerView.
                            recyclerView.setAdapter(categoryAdapter);
                            recyclerView.requestFocus();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog that loadCategories opened, whatever the outcome of the
                // request.
                progressDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                // Both retry callbacks rerun the whole load, which shows the dialog again and
                // rebuilds the parameters from PreferenceStore.
                loadCategories();
            }

            @Override
            public void onRetryAlt() {
                loadCategories();
            }
        });

    }
}
