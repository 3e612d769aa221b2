/*
 * Loads the user's budget entries from the server, groups them into category sections for a
 * RecyclerView, shows their monthly total and posts edited values back on save. onCreate builds
 * the toolbar, the side drawer header and the drawer menu from stored preferences, then calls
 * loadBudget. The load callback fills budgetItems, and buildCategoryGroups turns that flat list
 * into categoryGroups and attaches the adapter. The save button reads categoryGroups back into
 * budgetJson, which sendBudgetUpdate then posts, so budgetJson must be built before that call.
 * Drawer menu picks open other screens through startScreen.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BudgetItem;
import app.model.BudgetCategory;
import app.model.BudgetCategoryItem;
import app.ui.Action;
import app.ui.BudgetAdapter;
import app.ui.BudgetClickListener;
import app.ui.BudgetNoOpAction;
import app.ui.BudgetResponseHandler;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import app.calendar.util.CalendarHelper;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's budget
 */
public class Budget extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseAnalytics analytics;
    public RecyclerView recyclerView;
    public BudgetAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Shared dialog manager from getInstance; loadBudget and sendBudgetUpdate show its dialog, and
     * the load callback's onFinish dismisses it.
     */
    public ProgressDialogManager progressManager = ProgressDialogManager.getInstance();
    /**
     * Flat list filled by the load callback in server order and read by buildCategoryGroups; this
     * class only appends to it and never removes entries.
     */
    public List<BudgetItem> budgetItems = new ArrayList<>();
    /**
     * Sections built from budgetItems; the adapter displays this list, and the save button
     * serializes every item of every section from it.
     */
    public List<BudgetCategory> categoryGroups = new ArrayList<>();
    public TextView totalText;
    /**
     * Request body built by the save button and read by sendBudgetUpdate; it stays null until the
     * first save click.
     */
    public JSONObject budgetJson;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_budget_drawer);
        // Analytics records this activity under the screen name Budget.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Budget", "Budget");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background comes from header.jpg inside the directory path stored in
        // preferences; a missing or unreadable file is logged and the layout keeps its default
        // background.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            File filePath;
            try {
                filePath = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                FileInputStream fi = new FileInputStream(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(fi);
                fi.close();
                ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.header);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                layout.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes the toolbar's default padding and start and end insets so the custom toolbar
        // layout reaches the edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout ham = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView title = (TextView) toolbar.findViewById(R.id.imageView5);

        title.setText("Budget");
        // The drawer is attached at the end side, so the hamburger opens it with GravityCompat.END
        // rather than START.
        ham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                // 8388613 is the end gravity of the drawer
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View bar = navigationView.getHeaderView(0);
        TextView view = (TextView) bar.findViewById(R.id.name);
        TextView email = (TextView) bar.findViewById(R.id.email);
        TextView number = (TextView) bar.findViewById(R.id.version);
        number.setText(PreferenceStore.getContactNumber(this));
        view.setText(PreferenceStore.getName(this));
        // totalText must be found before loadBudget runs, because the load callback writes the
        // total into it.
        totalText= (TextView) findViewById(R.id.total_of_budget);
        email.setText(PreferenceStore.getUsername(this));

        final ImageView image = (ImageView) bar.findViewById(R.id.imageView);
        // The profile picture follows the same pattern as the header: profile.jpg inside the
        // stored directory, with read failures only logged.
        if (PreferenceStore.getImage(this) != null && !"".equals(PreferenceStore.getImage(getApplicationContext()))) {
            File filePath;
            try {
                filePath = new File(PreferenceStore.getImage(this), "profile.jpg");
                FileInputStream fi = new FileInputStream(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(fi);
                fi.close();
                image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScreen(Profile.class);
            }
        });

        // The close button in the drawer header closes the same end-side drawer the hamburger
        // opens.
        LinearLayout sess=(LinearLayout) bar.findViewById(R.id.close_button);
        sess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout log = (LinearLayout) navigationView.findViewById(R.id.logout);
        // Logout handling is delegated to BudgetClickListener, which receives this activity.
        log.setOnClickListener(new BudgetClickListener(this));

        TextView link = (TextView) findViewById(R.id.title_link);
        // The title link is made visible only for the four listed program logo ids; otherwise it
        // keeps its layout visibility. The movement method is set either way so links in its text
        // respond to taps.
        if (PreferenceStore.getProgramLogoId(this) == 50 || PreferenceStore.getProgramLogoId(this) == 51 || PreferenceStore.getProgramLogoId(this) == 125 || PreferenceStore.getProgramLogoId(this) == 126) {
            link.setVisibility(View.VISIBLE);
        }
        link.setMovementMethod(LinkMovementMethod.getInstance());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // A vertical, non-reversed list, so sections appear top to bottom in categoryGroups order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // loadBudget runs after the layout manager is set, since its callback attaches the adapter
        // to recyclerView.
        loadBudget();

        Button save = (Button) findViewById(R.id.saves_changes);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONArray jsonArray = new JSONArray();

                    // Flattens every section back into one array of item_id and value objects, in
                    // section order then item order, so the server gets one entry per item
                    // regardless of grouping.
                    for (int i = 0, categoriesCount = categoryGroups.size(); i < categoriesCount; i++) {
                        BudgetCategory section = categoryGroups.get(i);
                        List<BudgetCategoryItem> categoryItems = section.items;

                        for (int j = 0, itemCount = categoryItems.size(); j < itemCount; j++) {
                            BudgetCategoryItem item = categoryItems.get(j);

                            JSONObject entryObject = new JSONObject();
                            entryObject.put("item_id", item.itemId);
                            entryObject.put("value", item.value);

                            jsonArray.put(entryObject);
                        }
                    }

                    // budgetJson is replaced on each click and wraps the array under data before
                    // sendBudgetUpdate reads it; a JSONException while building it skips the
                    // request entirely.
                    budgetJson = new JSONObject();
                    budgetJson.put("data", jsonArray);

                    sendBudgetUpdate(Budget.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each drawer entry's visibility mirrors its stored feature flag; hours and savings share
        // the single getOn flag.
        Menu menu = navigationView.getMenu();
        if (PreferenceStore.getSchool(this) == true) {
            menu.findItem(R.id.school).setVisible(true);
        } else {
            menu.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getBank(this) == true) {
            menu.findItem(R.id.bank).setVisible(true);
        } else {
            menu.findItem(R.id.bank).setVisible(false);
        }

        if (PreferenceStore.getAffirmations(this) == true) {
            menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            menu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this) == true) {
            menu.findItem(R.id.wages).setVisible(true);
        } else {
            menu.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getCoreStandards(this) == true) {
            menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this) == true) {
            menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getOn(this) == true) {
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        } else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this) == true) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // When all three dashboard flags are off, the home entry is relabelled Checklist; it still
        // opens Dashboard in onNavigationItemSelected.
        if (PreferenceStore.getDashboardOn(this) == false && PreferenceStore.getOycOn(this) == false && PreferenceStore.getTrainingDashboardOn(this) == false) {
            ((TextView) menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title)).setText("Checklist");
        }

        // The contact entry keeps one target screen, ContactUs, but its label switches between
        // About Us and Social Media by the stored flag.
        if (PreferenceStore.getAboutUs(this)) {
            ((TextView) menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("About Us");
        } else {
            ((TextView) menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("Social Media");
        }
        // This check runs after the flag toggles above, so for the listed program ids core
        // standards and affirmations stay hidden even when their flags are on.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {

            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }

    }

    /**
     * Shows both the inline progress bar and the modal dialog, then posts the token, budgetJson
     * and the program id as program_year_id; BudgetResponseHandler receives the activity to handle
     * the reply. Callers must set budgetJson first, as the save button does, because it is
     * serialized here.
     */
    public static void sendBudgetUpdate(Budget activity) {
        activity.progressBar.setVisibility(View.VISIBLE);

        activity.progressManager.showProgress(activity, R.string.updating_budget, true, new BudgetNoOpAction(activity));

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", PreferenceStore.getToken(activity));
        parameters.put("json", activity.budgetJson.toString());
        parameters.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(activity)));

        ApiClient.post("https://program.empowerme.app/api/settings/userbudget/update", parameters, activity, new BudgetResponseHandler(activity));
    }

    /**
     * Back first closes an open end-side drawer; only when the drawer is closed does the activity
     * handle back normally.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(8388613)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the given screen on top of this one without finishing it, so back returns here.
     */
    public final void startScreen(Class next) {
        startActivity(new Intent(this, next));
    }

    /**
     * The settings action is consumed without doing anything; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the loading dialog with a no-op action, then posts the token and program id; the
     * callback fills the list, and both retry paths simply call loadBudget again.
     */
    public final void loadBudget() {
        progressManager.showProgress(this, R.string.loading_budget_list, true, new Action() {
            @Override
            public void execute() {
            }
        });

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", PreferenceStore.getToken(this));
        parameters.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://program.empowerme.app/api/settings/userbudget", parameters, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Nothing is displayed unless the reply has success set true and a data array;
                    // a false or missing success leaves the list and total unchanged.
                    if (response.has("success")) {
                        boolean success = response.getBoolean("success");
                        Double totalVal = 0.0;

                        if (success && response.has("data")) {
                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);

                                // Each entry nests the item under budget_category_item and its
                                // category under budgetCategory; a missing key throws
                                // JSONException, which stops the loop with the entries parsed so
                                // far kept in budgetItems but no total or sections built.
                                JSONObject budgetCategoryItem = itemObject.getJSONObject("budget_category_item");
                                JSONObject budgetCategory = budgetCategoryItem.getJSONObject("budgetCategory");

                                BudgetItem item = new BudgetItem(
                                        itemObject.getInt("id"),
                                        budgetCategoryItem.getInt("item_id"),
                                        budgetCategory.getInt("category_id"),
                                        itemObject.getDouble("value"),
                                        budgetCategoryItem.getString("item_name"),
                                        budgetCategory.getString("category_name"),
                                        false
                                );

                                budgetItems.add(item);
                                // The total is the plain sum of every entry's value: for example
                                // 500, 120.5 and 79.5 give 700.0, shown as Total Monthly Budget:
                                // $700.
                                totalVal += itemObject.getDouble("value");
                            }

                            totalText.setText("Total Monthly Budget: $" + formatAmount(Budget.this,totalVal));

                            // Sections are built only after every entry is parsed, since grouping
                            // walks the whole list.
                            buildCategoryGroups(Budget.this);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                loadBudget();
            }

            @Override
            public void onRetryAlt() {
                loadBudget();
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog that loadBudget opened, whatever the outcome of the
                // request.
                progressManager.dismissDialog();
            }

            @Override
            public void onStart() {
            }
        });
    }

    // Whole amounts are shown without decimals, others with two.
    public static String formatAmount(Budget activity,double totalVal) {
        String budget;
        // The long cast drops the fraction, so equality holds only for whole values: 700.0 prints
        // 700, while 120.5 fails the test and DecimalFormat 0.00 prints 120.50.
        if ((long) totalVal == totalVal) {
            Log.d("Wow If", "" + totalVal);
            budget = String.format("%d", (long) totalVal);

        } else {
            Log.d(" Wow Else", "" + totalVal);
            DecimalFormat formatter = new DecimalFormat("0.00");
            budget = formatter.format(totalVal);

        }
        return budget;

    }


    // Groups consecutive items with the same category id into one section.
    public static void buildCategoryGroups(Budget activity) {
        // The first item opens a section when its category id differs from the starting 0.
        // Grouping compares each item only with the previous one: category ids 3, 3, 5, 3 give
        // three sections (3 with two items, then 5, then 3 again), so items of one category must
        // arrive together to share a section.
        int currentCategoryId = 0;

        for (int i = 0, itemCount = activity.budgetItems.size(); i < itemCount; i++) {
            if (currentCategoryId != activity.budgetItems.get(i).categoryId) {
                currentCategoryId = activity.budgetItems.get(i).categoryId;

                List<BudgetCategoryItem> categoryItems = new ArrayList<>();
                BudgetCategoryItem categoryItem = new BudgetCategoryItem(
                        activity.budgetItems.get(i).itemId,
                        activity.budgetItems.get(i).itemName,
                        activity.budgetItems.get(i).value
                );
                categoryItems.add(categoryItem);

                // A section carries the first item's id, item id, value and names alongside the
                // category id, plus the item list that later items of the same category join.
                BudgetCategory newCategory = new BudgetCategory(
                        activity.budgetItems.get(i).id,
                        activity.budgetItems.get(i).itemId,
                        activity.budgetItems.get(i).categoryId,
                        activity.budgetItems.get(i).value,
                        activity.budgetItems.get(i).itemName,
                        activity.budgetItems.get(i).categoryName,
                        false,
                        categoryItems
                );

                activity.categoryGroups.add(newCategory);

            } else {
                BudgetCategoryItem categoryItem = new BudgetCategoryItem(
                        activity.budgetItems.get(i).itemId,
                        activity.budgetItems.get(i).itemName,
                        activity.budgetItems.get(i).value
                );

                // Continuing items join the most recently added section, which is the one opened
                // for this category id.
                activity.categoryGroups.get(activity.categoryGroups.size() - 1).items.add(categoryItem);
            }
        }

        // A new adapter is created and attached on each call, over the same categoryGroups list
        // the save button reads.
        activity.adapter = new BudgetAdapter(activity.categoryGroups, activity);
        activity.recyclerView.setAdapter(activity.adapter);
    }


    /**
     * Maps the chosen drawer entry to a screen; the budget entry starts nothing since this screen
     * is already shown. For every item the drawer closes and the selection is reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class nextScreen;

        if (id == R.id.home_button) {
            nextScreen = Dashboard.class;
            startScreen(nextScreen);
        } else if (id == R.id.profile) {
            nextScreen = Profile.class;
            startScreen(nextScreen);
        } else if (id == R.id.budget) {

        } else if (id == R.id.school) {
            nextScreen = School.class;
            startScreen(nextScreen);
        } else if (id == R.id.bank) {
            nextScreen = Bank.class;
            startScreen(nextScreen);
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past; before that a message is
            // shown and no screen starts.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                nextScreen = Hours.class;
                startScreen(nextScreen);
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
            }
        } else if (id == R.id.savings) {
            nextScreen = Savings.class;
            startScreen(nextScreen);
        } else if (id == R.id.pdfs) {
            nextScreen = Documents.class;
            startScreen(nextScreen);
        } else if (id == R.id.contact_us) {
            nextScreen = ContactUs.class;
            startScreen(nextScreen);
        } else if (id == R.id.message_support) {
            nextScreen = SupMessage.class;
            startScreen(nextScreen);
        } else if (id == R.id.change_password) {
            nextScreen = ChangePassword.class;
            startScreen(nextScreen);
        } else if (id == R.id.register) {
            nextScreen = RegisterProgram.class;
            startScreen(nextScreen);
        } else if (id == R.id.tutorial) {
            nextScreen = Tutorial.class;
            startScreen(nextScreen);
        } else if (id == R.id.core_standards) {
            nextScreen = CoreStandards.class;
            startScreen(nextScreen);
        } else if (id == R.id.group_message) {
            nextScreen = GroupMessage.class;
            startScreen(nextScreen);
        } else if (id == R.id.announcement) {
            nextScreen = AnnouncementStudent.class;
            startScreen(nextScreen);
        } else if (id == R.id.affirmation) {
            nextScreen = Affirmations.class;
            startScreen(nextScreen);
        } else if (id == R.id.wages) {
            nextScreen = WagesEnter.class;
            startScreen(nextScreen);
        } else if (id == R.id.group_message) {
            nextScreen = GroupMessage.class;
            startScreen(nextScreen);
        } else if (id == R.id.surveys) {
            nextScreen = Surveys.class;
            startScreen(nextScreen);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }
}
