/*
 * Walks the user through a list of application questions one at a time, building an input widget
 * that fits each question's type and posting each answer to the server. onCreate sets up the
 * toolbar, the navigation drawer and the submit button, then reads the question list from the
 * intent extra "list" and calls showQuestion. showQuestion copies the current entry into shared
 * fields (answerType, isRequired, answerValue, applicationQuestionId). The submit handler and the
 * radio and date listeners then update those fields, and submitAnswer sends them. goNext advances
 * currentQuestion. checkLastQuestion must run after every move so that isLastQuestion matches the
 * question on screen.
 */
package com.brilevo.empower;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.ApplicationNavigator;
import app.ui.ApplicationQuestionAnswerHandler;
import app.ui.ApplicationQuestionNoopHandler;
import app.ui.ListEntry;
import app.ui.LogoutClickListener;
import app.ui.OpenDrawerClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ApplicationQuestionAnswerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Zero is used for the toolbar's content insets and padding, so the custom toolbar layout
     * reaches both edges.
     */
    public static final int ZERO_VALUE = 0;
    public TextView titleText, starLabel;
    /**
     * currentQuestion is 1-based, so the entry on screen is questions.get(currentQuestion - 1);
     * questionCount is the list size read in onCreate.
     */
    public int currentQuestion = 1, questionCount;
    public LinearLayout contentLayout, hamburgerButton;
    public EditText answerEditText;
    public List<ListEntry> questions;
    public String successMessage;
    public RadioGroup radioGroup;
    /**
     * Checkboxes built for the current multi-choice question; checkBoxCount entries exist, and
     * submit reads them to build comma-joined answers.
     */
    public CheckBox checkBoxes[];
    public int checkBoxCount;
    public Button submitButton;
    public TextView dateTextView, questionLabel;
    public DatePickerDialog datePickerDialog;
    public FirebaseAnalytics analytics;
    /**
     * True when the question on screen is the final one; goNext then shows the success dialog
     * instead of advancing.
     */
    public boolean isLastQuestion;
    /**
     * Set from the server's isAllCategoryCompleted; after the last question it picks
     * ApplicationConclusion over QuestionCategory.
     */
    public boolean isAllCategoryCompleted;
    /**
     * answerType codes: 1 is text, 2 a date, 3 a single-choice radio group, and any other value
     * builds checkboxes. Submit reads the checkboxes only for type 4. isRequired equal to 1 makes
     * an empty answerValue block submission.
     */
    public int answerType, isRequired;
    /**
     * These are the values sent to the server: answerId holds the 1-based option id or ids for
     * choice types, and answerValue holds the text. Both are rewritten by showQuestion, the radio
     * listener and the submit handler.
     */
    public String answerId, answerValue;
    /**
     * Taken from the entry's count field and sent as application_question_id.
     */
    public int applicationQuestionId;
    public ProgressDialogManager loadingHelper;
    public ImageView editAddButton;

    /**
     * Empty strings rather than null give the equals checks in submit a defined starting value.
     */
    public ApplicationQuestionAnswerActivity() {
        loadingHelper = ProgressDialogManager.getInstance();
        questions = new ArrayList<>();
        successMessage = "";
        isLastQuestion = false;
        answerType = 0;
        isRequired = 0;
        answerId = "";
        answerValue = "";
        applicationQuestionId = 0;
    }

    /**
     * create activity, initialize elements and set event listener
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_question_answer);
        titleText = findViewById(R.id.titletest);
        starLabel = findViewById(R.id.star);
        contentLayout = findViewById(R.id.content);
        submitButton = findViewById(R.id.submit);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Application Question Answer", "Application Question Answer");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The header background is decoded from header.jpg in the directory path stored in
        // preferences. Any IOException, including a missing file, is printed and the layout keeps
        // its default background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = (ConstraintLayout) findViewById(R.id.header);
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                Drawable d = new BitmapDrawable(getResources(), b);
                header.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar.setContentInsetsAbsolute(ZERO_VALUE, ZERO_VALUE);
        toolbar.setPadding(ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE);
        hamburgerButton =  toolbar.findViewById(R.id.humberger_button);
        questionLabel = toolbar.findViewById(R.id.imageView5);
        // Placeholder title; showQuestion replaces it with "Question n out of m" once a list
        // arrives.
        questionLabel.setText("Question 1");
        CircleImageView circleImageView = toolbar.findViewById(R.id.circle_image);
        editAddButton = toolbar.findViewById(R.id.edit_add);
        editAddButton.setVisibility(View.VISIBLE);
        // The edit_add icon works as a back arrow. On a later question it steps back one; on the
        // first question it opens QuestionCategory without finishing this activity.
        editAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentQuestion != 1) {
                    currentQuestion--;
                    showQuestion();
                } else
                {
                    Log.d("Sorry", "Its Zero");
                    Intent intent = new Intent(ApplicationQuestionAnswerActivity.this, QuestionCategory.class);
                    startActivity(intent);
                }
                // Recomputed after the step back, so a later submit on the earlier question
                // advances instead of ending the flow.
                checkLastQuestion();
            }
        });
        hamburgerButton.setOnClickListener(new OpenDrawerClickListener(this));

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        final TextView nameetxt = headerView.findViewById(R.id.name);
        final TextView emailtxt = headerView.findViewById(R.id.email);
        final TextView numbertxt = headerView.findViewById(R.id.version);
        numbertxt.setText(PreferenceStore.getContactNumber(ApplicationQuestionAnswerActivity.this));

        // Same decode as the header, this time from profile.jpg in the stored image directory,
        // shown in the drawer header.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                ImageView img = (ImageView) headerView.findViewById(R.id.imageView);
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                img.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        nameetxt.setText(PreferenceStore.getName(ApplicationQuestionAnswerActivity.this));
        emailtxt.setText(PreferenceStore.getUsername(ApplicationQuestionAnswerActivity.this));
        final ImageView propicimg = (ImageView) headerView.findViewById(R.id.imageView);
        propicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProfileNewark.class);
            }
        });
        LinearLayout close_button = (LinearLayout) headerView.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = (LinearLayout)navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new LogoutClickListener(this));
        // Copies the widget state for the current type into answerValue before validation. Type 3
        // needs no copy because the radio listener writes both fields on each change.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerType == 1) {
                    answerValue = answerEditText.getText().toString();
                } else if (answerType == 3) {
                    // radio answers are already stored by the group's listener
                } else if (answerType == 2) {
                    answerValue = dateTextView.getText().toString();
                } else if (answerType == 4) {
                    answerId = "";
                    answerValue = "";
                    // Each checked box appends a comma plus its id and its text, so both strings
                    // start with a comma. Boxes 1 and 3 labelled A and C give answerId ",1,3" and
                    // answerValue ",A,C". With no box checked, both stay empty.
                    for (int i = 0; i < checkBoxCount; i++) {
                        if (checkBoxes[i].isChecked()) {
                            int id = checkBoxes[i].getId();

                            answerId = answerId + "," + id;
                            answerValue = answerValue + "," + checkBoxes[i].getText().toString();
                        }
                    }
                }
                // A required question with an empty answerValue shows a toast and sends nothing.
                // For checkboxes this means at least one box must be checked.
                if (isRequired == 1) {
                    if (answerValue.equals("")) {
                        Toast.makeText(ApplicationQuestionAnswerActivity.this, "Please enter valid information.", Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        submitAnswer(ApplicationQuestionAnswerActivity.this);
                } else {
                    submitAnswer(ApplicationQuestionAnswerActivity.this);
                }
            }
        });
        // Without extras no question is shown and questions stays an empty list.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            questions = (List<ListEntry>) extras.getSerializable("list");
            questionCount = questions.size();
            // checkLastQuestion has not run yet, so a one-question list must be flagged as last
            // here for the first submit to end the flow.
            if (questionCount == 1) {
                isLastQuestion = true;
            }
            showQuestion();
        }
    }

    public final void checkLastQuestion() {
        // isLastQuestion is cleared first and set to true only on the final question.
        isLastQuestion = false;
        // Traced with questionCount 3: question 1 takes the logging branch and leaves the flag
        // false, and question 3 sets it true. A count of 1 matches the first branch.
        if (currentQuestion == 1 && currentQuestion == questionCount) {
            isLastQuestion = true;
        } else if (currentQuestion == 1 && questionCount > currentQuestion) {
            Log.d("Here", "here");
        } else if (currentQuestion == questionCount) {
            isLastQuestion = true;
        }
    }
    /**
     * open the given activity
     */
    public final void openActivity(Class activity) {
        // This activity is not finished when the other one starts.
        Intent myIntent = new Intent(ApplicationQuestionAnswerActivity.this, activity);
        startActivity(myIntent);
    }

    /**
     * navigate user on specified activity after clicking on the menu item
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Only profile and change_password open screens; every item closes the drawer and is
        // reported as handled.
        if (id == R.id.profile) {
            openActivity(ProfileNewark.class);
        } else if (id == R.id.change_password) {
            openActivity(ChangePasswordNewark.class);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * show the current question and the input matching its answer type
     */
    public final void showQuestion() {
        // Removes the previous question's widget so only one input is on screen.
        contentLayout.removeAllViews();
        questionLabel.setText("Question " + currentQuestion + " out of " + questionCount);
        ListEntry currentEntry = questions.get(currentQuestion - 1);
        // ListEntry's generic fields carry the question data. id is the required flag, type is the
        // answer type, subtitle is any saved answer and count is the question id. title holds HTML
        // text and imageUrl holds the '#'-separated options.
        isRequired = currentEntry.id;
        answerType = currentEntry.type;
        answerValue = currentEntry.subtitle;
        applicationQuestionId = currentEntry.count;
        if (isRequired == 1) {
            starLabel.setVisibility(View.VISIBLE);
        } else {
            starLabel.setVisibility(View.GONE);
        }

        titleText.setText(Html.fromHtml(currentEntry.title));
        if (answerType == 1) {
            answerEditText = new EditText(this);
            answerEditText.setId(1);
            answerEditText.setText(answerValue);
            contentLayout.addView(answerEditText);
        } else if (answerType == 2) {
            dateTextView = new TextView(this);
            dateTextView.setId(1);
            dateTextView.setBackgroundResource(R.drawable.edittext_border);
            // With no saved answer, today's date is shown as yyyy-MM-dd in the US locale, but
            // answerValue stays empty. Submit reads the text view, so today's date is what gets
            // sent.
            if (!answerValue.equals("")) {
                dateTextView.setText(answerValue);
            } else {
                SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String date = df_medium_us.format(new Date());
                dateTextView.setText(date);
            }
            contentLayout.addView(dateTextView);
            dateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single-argument DatePickerDialog constructor exists only from API 24, so
                    // older devices get a toast instead of a picker.
                    if (Build.VERSION.SDK_INT < 24) {
                        Toast.makeText(ApplicationQuestionAnswerActivity.this, "DatePicker Not support ", Toast.LENGTH_SHORT).show();
                    } else {
                        datePickerDialog = new DatePickerDialog(ApplicationQuestionAnswerActivity.this);
                        // Capping the picker at the current time blocks future dates.
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        if (!answerValue.equals("")) {
                            // A saved value is split on '-' into year, month and day, and must
                            // have three numeric parts. The month is lowered by one because
                            // DatePicker months are zero-based.
                            String dateParts[] = answerValue.split("-");
                            datePickerDialog.getDatePicker().updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
                        }
                        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The month goes back to one-based and the parts are joined
                                // without zero padding, so month index 2 and day 5 give year-3-5.
                                answerValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                dateTextView.setText(answerValue);
                            }
                        });
                        datePickerDialog.show();
                    }
                }
            });
        } else if (answerType == 3) {
            // Options are split on '#'. Each button's id is its 1-based position, so answerId
            // names the chosen option by position.
            String options[] = currentEntry.imageUrl.split("#");
            int optionCount = options.length;
            RadioButton ratioButton[] = new RadioButton[optionCount];
            radioGroup = new RadioGroup(this);
            radioGroup.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < optionCount; i++) {
                ratioButton[i] = new RadioButton(this);
                ratioButton[i].setText(options[i]);
                // A saved answer checks the option with the same text and sets answerId to that
                // option's position.
                if (!answerValue.equals("")) {
                    if (options[i].equals(answerValue)) {
                        ratioButton[i].setChecked(true);
                        answerId = String.valueOf(i + 1);
                    }
                }
                ratioButton[i].setId(i + 1);
                radioGroup.addView(ratioButton[i]);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    // Writes both the option position and its text, so submit needs no further
                    // read for this type.
                    answerId = String.valueOf(group.getCheckedRadioButtonId());
                    RadioButton radioButton = findViewById(checkId);
                    answerValue = radioButton.getText().toString();
                }
            });
            contentLayout.addView(radioGroup);
            // This return and the checkbox branch's return skip the final assignment, so only text
            // and date questions get answerId "1".
            return;
        } else {
            String options[] = currentEntry.imageUrl.split("#");
            checkBoxCount = options.length;
            checkBoxes = new CheckBox[checkBoxCount];
            for (int i = 0; i < checkBoxCount; i++) {
                checkBoxes[i] = new CheckBox(this);
                checkBoxes[i].setText(options[i]);
                checkBoxes[i].setId(i + 1);
                if (!answerValue.equals("")) {
                    // Saved answers are matched by text. A comma-joined value such as ",A,C"
                    // splits into an empty part plus A and C, and each matching option is checked.
                    // A value with no comma is compared whole.
                    String valueSplits[] = answerValue.split(",");
                    int valueSpltCunt = valueSplits.length;
                    if (valueSpltCunt > 1) {
                        for (int j = 0; j < valueSpltCunt; j++) {
                            if (options[i].equals(valueSplits[j])) {
                                checkBoxes[i].setChecked(true);
                            }
                        }
                    } else {
                        if (options[i].equals(answerValue)) {
                            checkBoxes[i].setChecked(true);
                        }
                    }
                }

                checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
                contentLayout.addView(checkBoxes[i]);
            }
            return;
        }
        answerId = "1";
    }

    /**
     * define what will happen on the back pressed button
     */
    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise back follows the same previous-question rule
        // as the toolbar's edit_add icon.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            if (currentQuestion != 1) {
                currentQuestion--;
                showQuestion();
            } else
            {
                Log.d("Sorry", "Its Zero");
                Intent intent = new Intent(ApplicationQuestionAnswerActivity.this, QuestionCategory.class);
                startActivity(intent);
            }
            checkLastQuestion();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * send the answer of the current question to the server
     * @param currentActivity activity holding the answer
     */
    public static void submitAnswer(final ApplicationQuestionAnswerActivity currentActivity) {
        // Shows a progress dialog, then posts the current answer together with the stored token
        // and program year id. The response goes to ApplicationQuestionAnswerHandler built with
        // the same activity. It sends whatever showQuestion and the submit handler last wrote into
        // the activity's fields.
        currentActivity.loadingHelper.showProgress(currentActivity, R.string.submitting_answer, true,
                new ApplicationQuestionNoopHandler(currentActivity));
        HashMap<String, String> dataStore = new HashMap<>();
        dataStore.put("token", PreferenceStore.getToken(currentActivity));
        dataStore.put("answer_id", currentActivity.answerId);
        dataStore.put("answer", currentActivity.answerValue);
        dataStore.put("application_question_id", String.valueOf(currentActivity.applicationQuestionId));
        dataStore.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(currentActivity)));
        ApiClient.post("https://portal.example/api/application_answer/send", dataStore, currentActivity,
                new ApplicationQuestionAnswerHandler(currentActivity));
    }

    /**
     * show the next question, or the success message after the last one
     */
    public static void goNext(ApplicationQuestionAnswerActivity activity) {
        // On the last question the success dialog is shown, with a default text when
        // successMessage is still empty. ApplicationNavigator is passed to the dialog along with
        // the activity.
        if (activity.isLastQuestion) {
            if (activity.successMessage.equals("")) {
                activity.successMessage = "Application submitted successfully";
            }
            ApiClient.showMessageDialog(activity.successMessage, activity, new ApplicationNavigator(activity));
        } else {
            // At the end of the list it only logs, so currentQuestion never exceeds questionCount.
            if (activity.currentQuestion != activity.questionCount) {
                activity.currentQuestion++;
                activity.showQuestion();
            } else {
                Log.d("Sorry", "Its Full");
            }

        }
        // Recomputed so the flag describes the question now on screen.
        activity.checkLastQuestion();
    }
}
