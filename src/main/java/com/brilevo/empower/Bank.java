/*
 * Screen where the user picks a bank from a list fetched from the server, or types the name of a
 * bank not on it, says whether they already hold an account, and sends that choice back. onCreate
 * fills the drawer header and menu from stored preferences, wires the spinner, submit button and
 * radio group, then calls loadBankList. Loading is chained: the list response fills bankNames and
 * bankIds, populateBankSpinner adds the trailing "other" row, and only then loadBankDetails
 * preselects the user's saved choice. The listeners and callbacks share the selection fields that
 * submitBankDetails reads, and showLoader and hideLoader bracket every request.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.network.ApiClient;
import app.util.ViewUtils;

import app.calendar.util.CalendarHelper;
import app.ui.Action;
import app.ui.BankClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bank extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Inline spinner shown by showLoader and hidden by hideLoader, alongside the dialog from
     * loader.
     */
    public ProgressBar progressBar;


    /**
     * Zero has three roles here: the id of the placeholder row at spinner position 0, the bank_id
     * that means "no listed bank" in server data, and the existingAccount value for the deviceid
     * radio button.
     */
    public static final int defaultIndex = 0;
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    /**
     * Holds 0 or 1, set only by the radio group listener, and is sent as existing_bank_account. It
     * stays 0 until a button is checked.
     */
    public int existingAccount;
    /**
     * Read from the text field only when the other row is chosen and submit is tapped;
     * submitBankDetails sends it as "other".
     */
    public String typedBankName;
    public TextInputEditText bankNameInput;
    public TextInputLayout otherBankLayout;
    public Spinner bankSpinner;
    public ArrayAdapter<String> bankAdapter;
    /**
     * String form of bankIds at the current spinner position. It is null until the spinner first
     * reports a selection, and "0" for both the placeholder row and the other row.
     */
    public String selectedBankId;
    /**
     * True only while the last spinner row ("Other Bank Name") is selected; it decides what
     * submitBankDetails sends.
     */
    public boolean otherBankSelected;
    /**
     * bankNames and bankIds are parallel arrays of length n + 2: index 0 is the placeholder, 1 to
     * n are the server banks, and n + 1 is the other row.
     */
    public String[] bankNames;
    public int[] bankIds;
    /**
     * Holds n, the number of banks the server returned, so the other row sits at otherBankIndex +
     * 1.
     */
    public int otherBankIndex;
    public RadioGroup radioGroup;
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        // The drawer opens from the END side, so Back closes an open drawer first and only leaves
        // the screen when it is already shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the given activity without extras. This screen is not finished, so Back returns here.
     */
    public final void startActivityFor(Class activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);


        analytics.setCurrentScreen(Bank.this, "Bank", "Bank");

        // The header background comes from header.jpg in a directory path stored in preferences.
        // Any IOException, including a missing file, is printed and the header keeps its layout
        // background.
        if (PreferenceStore.getImageHeader(Bank.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImageHeader(Bank.this), "header.jpg");
                ConstraintLayout constraintLayout =  findViewById(R.id.header);
                Bitmap b;
                // try-with-resources closes the stream even if decoding throws.
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }

                Drawable dr = new BitmapDrawable(getResources(), b);
                constraintLayout.setBackground(dr);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Removing padding and content insets lets the custom toolbar layout span the full width.
        toolbar.setPadding(0, 0, 0, 0);

        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout humberger_button =  toolbar.findViewById(R.id.humberger_button);

        TextView imageView5 =  toolbar.findViewById(R.id.imageView5);
        imageView5.setText("Bank");
        // The hamburger button opens the same END-side drawer that onBackPressed and the close
        // button shut.
        humberger_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);


            }
        });



        final NavigationView navigationView = findViewById(R.id.nav_view);
        final View headerview = navigationView.getHeaderView(0);


        final TextView name = headerview.findViewById(R.id.name);
        final TextView email = headerview.findViewById(R.id.email);
        final TextView contact_number = headerview.findViewById(R.id.version);
        contact_number.setText(PreferenceStore.getContactNumber(Bank.this));

        name.setText(PreferenceStore.getName(Bank.this));
        email.setText(PreferenceStore.getUsername(Bank.this));



        final ImageView imageView = headerview.findViewById(R.id.imageView);
        // The avatar is loaded the same way as the header, from profile.jpg in a stored directory,
        // and keeps its default image on failure.
        if (PreferenceStore.getImage(Bank.this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImage(Bank.this), "profile.jpg");
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFor(Profile.class);
            }
        });

        LinearLayout close_button =  headerview.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                drawer.closeDrawer(GravityCompat.END);

            }
        });
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout =  navigationView.findViewById(R.id.logout);

        // Logout handling is delegated to BankClickListener, which receives this activity.
        logout.setOnClickListener(new BankClickListener(Bank.this));
        Menu menu = navigationView.getMenu();
        // Each drawer item below is shown or hidden by its own stored feature flag, except hours
        // and savings, which share one flag.
        if (PreferenceStore.getBudgetSet(this)) {
            menu.findItem(R.id.budget).setVisible(true);
        } else {
            menu.findItem(R.id.budget).setVisible(false);

        }
        if (PreferenceStore.getSchool(this)) {
            menu.findItem(R.id.school).setVisible(true);
        } else {
            menu.findItem(R.id.school).setVisible(false);

        }
        if (PreferenceStore.getBank(this)) {
            menu.findItem(R.id.bank).setVisible(true);
        } else {
            menu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this)) {
            ViewUtils.setItemsVisible(menu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);

        }


        if (PreferenceStore.getCoreStandards(this)) {
            menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            menu.findItem(R.id.core_standards).setVisible(false);

        }
        if (PreferenceStore.getTutorial(this)) {
            menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            menu.findItem(R.id.tutorial).setVisible(false);

        }

        if (PreferenceStore.getGroupMessaging(this)) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);

        }
        if (PreferenceStore.getAffirmations(this)) {
            menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            menu.findItem(R.id.affirmation).setVisible(false);

        }

        if (PreferenceStore.getWagesEarned(this)) {
            menu.findItem(R.id.wages).setVisible(true);
        } else {
            menu.findItem(R.id.wages).setVisible(false);

        }
        // Only when all three dashboard flags are off is the home item's title relabelled
        // "Checklist"; otherwise it keeps the layout's text.
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {
            TextView textView1 = (TextView) ViewUtils.findActionView(menu, R.id.home_button, R.id.title);
            textView1.setText("Checklist");


        }
        // The contact_us item is labelled "About Us" or "Social Media" depending on a stored flag;
        // both lead to ContactUs.
        if (PreferenceStore.getAboutUs(this)) {
            TextView textView2 = (TextView) ViewUtils.findActionView(menu, R.id.contact_us, R.id.title);
            textView2.setText("About Us");

        } else {
            TextView textView2 = (TextView) ViewUtils.findActionView(menu, R.id.contact_us, R.id.title);
            textView2.setText("Social Media");

        }

        progressBar = findViewById(R.id.progressBar);
        otherBankLayout = (TextInputLayout) findViewById(R.id.other_bank_name);
        bankNameInput = (TextInputEditText) findViewById(R.id.bank_name);
        bankSpinner = (Spinner) findViewById(R.id.spinner11);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // The position i indexes bankIds directly. With three server banks, otherBankIndex is 3:
        // position 0 hides the text field, positions 1 to 3 pick a listed bank, and position 4
        // sets otherBankSelected and shows the field.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                StringBuilder str = ViewUtils.newBuilder("");
                int i2 = bankIds[i];
                ViewUtils.logAndRestart(str, i2, "Bank");
                // Set for every position, so choosing the placeholder or the other row both store
                // "0".
                selectedBankId = String.valueOf(bankIds[i]);
                if (i == 0) {
                    otherBankSelected = false;
                    Log.d("Bank", "First");
                    otherBankLayout.setVisibility(View.GONE);
                } else if (i == otherBankIndex + 1) {
                    otherBankSelected = true;
                    otherBankLayout.setVisibility(View.VISIBLE);
                    Log.d("Bank", "Last");
                } else {
                    otherBankSelected = false;
                    otherBankLayout.setVisibility(View.GONE);
                    Log.d("Bank", "Ids");
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only valid input reaches submitBankDetails. The other row needs a non-empty typed name;
        // any other selection must not be null or "0", which rejects the placeholder.
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (otherBankSelected) {
                    typedBankName = bankNameInput.getText().toString();
                    if (TextUtils.isEmpty(typedBankName)) {
                        // The hint carries the instruction, and a non-empty error string switches
                        // the layout to its error state.
                        otherBankLayout.setHint("Enter Bank Name");
                        otherBankLayout.setErrorEnabled(true);
                        otherBankLayout.setError(" ");
                        return;
                    } else {
                        otherBankLayout.setHint("Bank Name");
                        otherBankLayout.setErrorEnabled(false);
                    }
                } else if (selectedBankId == null || selectedBankId.equals("0")) {
                    ApiClient.showMessage(R.string.select_bank, Bank.this);
                    return;
                }
                submitBankDetails();
            }
        });
        // deviceid maps to 0 and groupid to 1; any other id leaves existingAccount unchanged.
        // RadioGroup.check in loadBankDetails also fires this listener, so the saved answer
        // reaches existingAccount without a tap.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.deviceid) {
                    existingAccount = defaultIndex;
                } else if (i == R.id.groupid) {
                    existingAccount = 1;
                }
            }
        });
        // Starts the list, spinner and details chain described in loadBankList.
        loadBankList();
        // Program ids 15, 20, 35 and 43 hide core standards and affirmations. This must run after
        // the flag-based visibility above, or those flags would show the items again.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35) {

            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);

        }
        if (PreferenceStore.getProgramId(this) == 43) {

            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        Class activity;
        // Each branch opens the matching screen. The bank item does nothing because this screen is
        // already shown, and ids with no branch only close the drawer.
        if (id == R.id.home_button) {

            activity = Dashboard.class;
            startActivityFor(activity);



        } else if (id == R.id.profile) {
            activity = Profile.class;
            startActivityFor(activity);

        } else if (id == R.id.budget) {
            activity = Budget.class;
            startActivityFor(activity);


        } else if (id == R.id.school) {
            activity = School.class;
            startActivityFor(activity);

        } else if (id == R.id.bank) {
            // This screen is already shown; only the drawer is closed.


        } else if (id == R.id.hours) {
            // Hours stays locked until the stored program start date has passed; before then only
            // a message is shown.
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(Bank.this))) {
                ApiClient.showMessage("This features will be enabled once the program starts.", Bank.this);
            } else {
                activity = Hours.class;
                startActivityFor(activity);
            }

        } else if (id == R.id.savings) {
            activity = Savings.class;
            startActivityFor(activity);

        } else if (id == R.id.pdfs) {
            activity = Documents.class;
            startActivityFor(activity);


        } else if (id == R.id.contact_us) {
            activity = ContactUs.class;
            startActivityFor(activity);
        } else if (id == R.id.message_support) {
            activity = SupMessage.class;
            startActivityFor(activity);
        } else if (id == R.id.change_password) {
            activity = ChangePassword.class;
            startActivityFor(activity);
        } else if (id == R.id.register) {
            activity = RegisterProgram.class;
            startActivityFor(activity);
        } else if (id == R.id.tutorial) {
            activity = Tutorial.class;
            startActivityFor(activity);
        } else if (id == R.id.core_standards) {
            activity = CoreStandards.class;
            startActivityFor(activity);
        } else if (id == R.id.announcement) {
            activity = AnnouncementStudent.class;
            startActivityFor(activity);
        } else if (id == R.id.affirmation) {
            activity = Affirmations.class;
            startActivityFor(activity);
        } else if (id == R.id.wages) {
            activity = WagesEnter.class;
            startActivityFor(activity);
        } else if (id == R.id.group_message) {
            activity = GroupMessage.class;
            startActivityFor(activity);
        } else if (id == R.id.surveys) {
            activity = Surveys.class;
            startActivityFor(activity);
        }

        // Every path closes the drawer and returns true, so the tapped item counts as handled.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Posts the token and program year id and builds the spinner arrays from the "data" array. For
     * example, data [{name A, id 7}, {name B, id 9}] gives names [Enter Bank Name, A, B, slot] and
     * ids [0, 7, 9, slot], and populateBankSpinner then fills the last slot. If "success" is false
     * or "data" is missing, the arrays are not built, the spinner gets no adapter and
     * loadBankDetails is never called.
     */
    public final void loadBankList() {
        showLoader(R.string.loading_bank_list);

        HashMap<String, String> responseParams = new HashMap<>();
        responseParams.put("token", PreferenceStore.getToken(this));

        responseParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));


        ApiClient.post("https://portal.backend.example/api/settings/banks", responseParams, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    if (obj.has("success")) {
                        if (obj.getBoolean("success")) {
                            if (obj.has("data")) {
                                JSONArray array = obj.getJSONArray("data");
                                // Allocating two extra slots leaves room for the placeholder at
                                // the front and the other row at the end.
                                otherBankIndex = array.length();
                                bankNames = new String[otherBankIndex + 2];
                                bankIds = new int[otherBankIndex + 2];
                                bankIds[0] = defaultIndex;
                                bankNames[0] = "Enter Bank Name";
                                int i;
                                for (i = 0; i < otherBankIndex; i++) {
                                    JSONObject bank = array.getJSONObject(i);
                                    bankNames[i + 1] = bank.getString("name");
                                    bankIds[i + 1] = bank.getInt("id");
                                }
                                populateBankSpinner(Bank.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry stops the loop before populateBankSpinner, so a partly
                    // parsed list is never shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // onFinish hides the loader whatever the outcome.
                hideLoader(Bank.this);
            }

            @Override
            public void onRetry() {
                // Both retry hooks rerun the whole request, which shows the loader again.
                loadBankList();
            }

            @Override
            public void onRetryAlt() {
                loadBankList();
            }
        });
    }

    /**
     * Fills the final slot with "Other Bank Name" and id 0, then attaches the adapter.
     * loadBankDetails runs last so the saved selection is applied to a spinner that already has
     * its rows. Since the other row and the placeholder share id 0, submit tells them apart by
     * otherBankSelected, not by the id.
     */
    public static void populateBankSpinner(Bank bank) {
        bank.bankNames[bank.otherBankIndex + 1] = "Other Bank Name";
        bank.bankIds[bank.otherBankIndex + 1] = 0;
        bank.bankAdapter = new ArrayAdapter<>(bank, R.layout.simple_spinner_item, bank.bankNames);
        bank.bankAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        bank.bankSpinner.setAdapter(bank.bankAdapter);
        bank.loadBankDetails();
    }

    /**
     * Fetches the user's saved bank and account answer and reflects them in the controls. It
     * relies on bankIds, bankSpinner and the other-row slot that populateBankSpinner set up.
     */
    public final void loadBankDetails() {
        showLoader(R.string.loading_bank_list);

        HashMap<String, String> responseParams = new HashMap<>();
        responseParams.put("token", PreferenceStore.getToken(this));

        responseParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));


        ApiClient.post("https://portal.backend.example/api/user_bank", responseParams, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    if (obj.has("success")) {
                        if (obj.getBoolean("success")) {
                            if (obj.has("data")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (data.has("bank_id")) {
                                    int bankId = data.getInt("bank_id");
                                    // A non-zero bank_id is found by a linear scan. The
                                    // placeholder and the other row both hold 0, so only server
                                    // banks can match; with ids [0, 7, 9, 0], bank_id 9 selects
                                    // position 2. An id with no match leaves the selection
                                    // unchanged.
                                    if (bankId != defaultIndex) {
                                        for (int i = defaultIndex; i < bankIds.length; i++) {
                                            if (bankId == bankIds[i]) {
                                                bankSpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    } else if (!data.getString("other").equals("")) {
                                        bankSpinner.setSelection(bankIds.length - 1);
                                        otherBankSelected = true;
                                        otherBankLayout.setVisibility(View.VISIBLE);
                                        bankNameInput.setText(data.getString("other"));
                                    }
                                }

                                // Checking a button fires the radio listener, which sets
                                // existingAccount to 1 for true and 0 for false.
                                if (data.has("existing_account")) {
                                    if (data.getBoolean("existing_account")) {
                                        radioGroup.check(R.id.groupid);
                                    } else {
                                        radioGroup.check(R.id.deviceid);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hideLoader(Bank.this);
            }

            @Override
            public void onRetry() {
                loadBankDetails();
            }

            @Override
            public void onRetryAlt() {
                loadBankDetails();
            }
        });
    }

    /**
     * Sends bank_id "0" with the typed name when the other row is chosen, or the selected id with
     * an empty "other". The account answer is sent as "0" or "1". Retries resend the current field
     * values, so any edits made after a failure go out with the retry.
     */
    public final void submitBankDetails() {
        showLoader(R.string.updating_bank_details);

        HashMap<String, String> responseParams = new HashMap<>();
        responseParams.put("token", PreferenceStore.getToken(this));
        if (otherBankSelected) {
            responseParams.put("bank_id", "0");
            Log.d("Otherbank", typedBankName);
            responseParams.put("other", typedBankName);
        } else {
            responseParams.put("bank_id", selectedBankId);
            responseParams.put("other", "");
        }

        responseParams.put("existing_bank_account", String.valueOf(existingAccount));

        responseParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.backend.example/api/user_bank/update", responseParams, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    if (obj.has("success")) {
                        if (obj.getBoolean("success")) {
                            // On success a confirmation dialog is shown whose action does nothing
                            // more.
                            ApiClient.showMessageDialog(R.string.successfully_updated_bank_details, Bank.this, new Action() {
                                @Override
                                public void execute() {
                                }
                            });
                        } else if (obj.has("message")) {
                            ApiClient.showMessageDialog(getString(R.string.popup_title), obj.getString("message"), Bank.this, new Action() {
                                public void execute() {
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hideLoader(Bank.this);
            }

            @Override
            public void onRetry() {
                submitBankDetails();
            }

            @Override
            public void onRetryAlt() {
                submitBankDetails();
            }
        });
    }

    /**
     * Shows both the inline progress bar and the shared dialog with the given string resource;
     * hideLoader reverses both.
     */
    public final void showLoader(int text) {
        progressBar.setVisibility(View.VISIBLE);
        loader.showProgress(this, text, false, new Action() {
            @Override
            public void execute() {
            }
        });
    }

    /**
     * Static and given the activity, because every request's onFinish calls it from inside an
     * anonymous callback.
     */
    public static void hideLoader(Bank bank) {
        bank.loader.dismissDialog();
        bank.progressBar.setVisibility(View.GONE);
    }
}
