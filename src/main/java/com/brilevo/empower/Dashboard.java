/*
 * Builds the app's main screen: a ViewPager of tabs linked to a TabLayout, a toolbar whose title
 * and buttons change per tab, and an end-side navigation drawer that opens other activities.
 * onCreate reads flags from PreferenceStore to decide which tabs exist and in what order, fills
 * the adapter's two parallel lists, and then attaches listeners that swap tab icons and call
 * updateTabUi on each selection. Tab fragments are found later by rebuilding the adapter's
 * fragment tag from a position, and that position is found by matching tab titles against fixed
 * English strings. Fragment references are cached in public fields on first lookup and reused by
 * the toolbar, drawer and refresh code.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.enrollment.AffirmationsFragment;
import app.enrollment.CheckListFragment;
import app.enrollment.CourseCategoriesFragment;
import app.enrollment.CoreStandardsFragment;
import app.enrollment.TrainingDashboardFragment;
import app.enrollment.SavingsDashboardFragment;
import app.enrollment.OycDashboardFragment;
import app.enrollment.EventsFragment;
import app.enrollment.GoalFragment;
import app.enrollment.MessagesFragment;
import app.ui.BankFragment;
import app.ui.CoachInfoFragment;
import app.ui.DashboardDrawerListener;
import app.ui.DashboardLogoutClickListener;
import app.ui.DashboardTabSwitcher;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.calendar.util.CalendarHelper;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the NavigationView's item listener, registered in onCreate. Most views and the
 * pager are kept in public fields that onCreate fills, so they are null until onCreate has bound
 * them.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Position of the dashboard tab whenever one exists, since onCreate always adds it first. It
     * is also the fallback that getTabIndex returns when no title matches.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Cached tab fragments. Each starts null and is filled by looking up the pager's fragment tag
     * the first time a method needs it. The lookup returns null if the pager has not yet created
     * that page, so the field can stay null and be looked up again later.
     */
    public TrainingDashboardFragment trainingDashboardFragment;
    public CheckListFragment checklistFragment;
    public MessagesFragment messagesFragment;
    public GoalFragment goalsFragment;
    public SavingsDashboardFragment savingsDashboardFragment;
    public OycDashboardFragment oycDashboardFragment;
    public CourseCategoriesFragment learnFragment;
    /**
     * Set only by onBackPressed while the Checklist tab is selected, and read only when the Learn
     * tab's top bar is drawn.
     */
    public boolean backButtonVisible = false;
    public LinearLayout backButton;
    /**
     * Starts at 1 and drops by one on every back press that does not close the drawer. Nothing in
     * this class raises it again.
     */
    public int tabHistoryIndex = 1;
    /**
     * saveText, checkSaveText, editAddText, profileImage and titleText are toolbar views bound in
     * onCreate; updateTabUi decides which of them show.
     */
    public TextView saveText;
    public TextView checkSaveText;
    public TextView editAddText;
    public CircleImageView profileImage;
    public TextView titleText;
    public FirebaseAnalytics analytics;

    public LinearLayout plusButton;
    public LinearLayout hamburgerButton;
    /**
     * Pager and tabs are linked by setupWithViewPager in onCreate, so selecting a tab moves the
     * pager and moving the pager selects the tab.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Position of the tab last reported by onTabSelected. It stays 0 until the first selection
     * event arrives.
     */
    public int selectedTabPosition;

    /**
     * Adapter over two parallel lists, where the title at index i names the fragment at index i.
     * getItem and getPageTitle read both lists with the same position, but getCount counts only
     * fragments. Both lists must therefore grow together, or getPageTitle and the title lookups go
     * wrong.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // resume only the current fragment
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            // The library calls this only for positions whose fragment the FragmentManager does
            // not already hold under its tag. After the activity is recreated, the page on screen
            // can therefore be a restored instance rather than the one in this list, which is why
            // the rest of the activity finds live pages by tag through getFragmentTag.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are taken from here by setupWithViewPager, and every title-based lookup
            // in the activity reads this text back from the tabs or from this list.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Moves the pager to the first tab whose title equals title exactly; with no match the pager
     * stays where it is. Because the TabLayout follows this pager, a change of page also fires
     * onTabSelected, which redraws the top bar and swaps the icons.
     */
    public static void selectTab(Dashboard activity, String title) {
        for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
            if (activity.pagerAdapter.titles.get(i).equals(title)) {
                activity.viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Scans every title without stopping early, so with duplicate titles the last match wins. With
     * no match it returns DEFAULT_INDEX, 0. For example, with tabs Dashboard, Checklist, Goals and
     * Learn, getTabIndex("Learn") returns 3 and getTabIndex("Bank") returns 0.
     */
    @SuppressWarnings("SameParameterValue")
    public final int getTabIndex(String title) {
        int index = DEFAULT_INDEX;
        for (int i = 0; i < pagerAdapter.fragments.size(); i++) {
            if (pagerAdapter.titles.get(i).equals(title)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Does nothing unless one of the three dashboard flags is on, because only then does position
     * 0 hold a dashboard. The flags are tested in the same order onCreate used to pick the
     * dashboard fragment, so each cast matches the page built there. The training and oyc
     * dashboards are only looked up and cached. loadDashboard is called only on the savings
     * dashboard, both when it was already cached and right after its first lookup.
     */
    public void refreshFragment(){
        if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getTrainingDashboardOn(this) || PreferenceStore.getOycOn(this)) {
            Log.d("Refresh","Dash");
            if (PreferenceStore.getTrainingDashboardOn(this)) {
                if (trainingDashboardFragment != null) {
                    Log.d("Refresh","Dash not null");
                    return;
                }
                // Looks up the page the pager holds at position 0. requireNonNull makes a missing
                // page throw here instead of leaving the field null.
                trainingDashboardFragment = (TrainingDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                Objects.requireNonNull(trainingDashboardFragment);
            } else if (PreferenceStore.getOycOn(this)) {
                if (oycDashboardFragment != null) {
                    Log.d("Refresh","Dash not null");
                    return;
                }
                oycDashboardFragment = (OycDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                Objects.requireNonNull(oycDashboardFragment);
            } else {
                if (savingsDashboardFragment != null) {
                    Log.d("Refresh","Dash not null");
                    Log.d("Refresh","Refresh");
                    savingsDashboardFragment.loadDashboard();
                    return;
                }
                savingsDashboardFragment = (SavingsDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                Log.d("Refresh","Refresh");
                savingsDashboardFragment.loadDashboard();
            }
            Log.d("Refresh","Dash null");
        }
    }


    /**
     * Sets the toolbar title and which of its buttons show for the tab named title, and for some
     * tabs also calls into the fragment behind it. title is matched against fixed English strings.
     * Any other text, such as the coach-info tab whose title is the financial advisor's name,
     * falls to the default case. The Learn, Goals, Checklist and Messages cases use their cached
     * fragment if set, or else look it up by tag. If the pager has not created that page yet, the
     * call is skipped and the field stays null for a later try.
     */
    public final void updateTabUi(String title) {
        // Update top bar for the selected tab
        switch (title) {
            // Learn is the only case that restores the back button from backButtonVisible; every
            // other case hides it.
            case "Learn":
                titleText.setText(R.string.learn);
                checkSaveText.setVisibility(View.GONE);
                editAddText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                if (learnFragment != null) {
                    learnFragment.recyclerView.requestFocus();
                } else {
                    // getTabIndex is needed because Learn's position shifts with the optional tabs
                    // before it. With a dashboard and Events present Learn sits at 4; without both
                    // it sits at 2.
                    learnFragment = (CourseCategoriesFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, getTabIndex("Learn")));
                    if (learnFragment != null) {
                        learnFragment.recyclerView.requestFocus();
                    }
                    Log.d("Test","Learn null");
                }
                if (backButtonVisible) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }

                break;
            case "Dashboard":
                // A training dashboard greets the user by the stored name; the other dashboards
                // use the plain title string.
                if (PreferenceStore.getTrainingDashboardOn(this)) {
                    titleText.setText("Hello, " + PreferenceStore.getName(this));
                } else {
                    titleText.setText(R.string.title_activity_dashboard);
                }
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                break;
            case "Events":
                titleText.setText(R.string.title_activity_events);
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                break;
            case "Bank":
                titleText.setText(R.string.bank_tab);
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                break;
            case "Affirmations":
                titleText.setText(R.string.title_activity_affirmation);
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);

                break;

            case "Core Standards":
                titleText.setText(R.string.title_activity_core_standards);
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                break;
            case "Goals":
                titleText.setText(R.string.goal);
                // Goals is the only tab that shows editAddText.
                editAddText.setVisibility(View.VISIBLE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                if (goalsFragment != null) {
                    goalsFragment.updateButtons();
                } else {
                    goalsFragment = (GoalFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, getTabIndex("Goals")));
                    if (goalsFragment != null) {
                        goalsFragment.updateButtons();
                    }
                    Log.d("Test","Goal null");
                }
                break;
            case "Checklist":
                titleText.setText(R.string.checklist);
                // The save text and plus button show only when their PreferenceStore flags allow.
                // refreshChecklist then reloads the list each time this tab is drawn.
                if (PreferenceStore.getChecklistItemsOn(this)) {
                    checkSaveText.setVisibility(View.VISIBLE);
                } else {
                    checkSaveText.setVisibility(View.GONE);
                }
                if (PreferenceStore.getChecklistItemsEdit(this)) {
                    plusButton.setVisibility(View.VISIBLE);
                } else {
                    plusButton.setVisibility(View.GONE);
                }
                editAddText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                if (checklistFragment != null) {
                    checklistFragment.refreshChecklist();
                } else {
                    checklistFragment = (CheckListFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, getTabIndex("Checklist")));
                    if (checklistFragment != null) {
                        checklistFragment.refreshChecklist();
                    }
                    Log.d("Test","Checklist null");
                }
                break;
            case "Messages":
                // The bar is titled with the coach's first and last name, and Messages is the only
                // tab that shows profileImage. loadMessagesAndAdvisor runs on every visit to the
                // tab.
                titleText.setText(PreferenceStore.getCoachFirst(this) + " " + PreferenceStore.getCoachLast(this));
                checkSaveText.setVisibility(View.GONE);
                editAddText.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);
                saveText.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                if (messagesFragment != null) {
                    messagesFragment.loadMessagesAndAdvisor();
                    Log.d("Test","message called 1");
                } else {
                    messagesFragment = (MessagesFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, getTabIndex("Messages")));
                    if (messagesFragment != null) {
                        messagesFragment.loadMessagesAndAdvisor();
                        Log.d("Test","message called 2");
                    }
                }
                break;
            default:
                // Reached by any title not matched above, which includes the coach-info tab. Its
                // title is the same advisor name that onCreate used as that tab's label.
                titleText.setText(PreferenceStore.getFinancialAdvisor(this));
                editAddText.setVisibility(View.GONE);
                saveText.setVisibility(View.GONE);
                profileImage.setVisibility(View.GONE);
                checkSaveText.setVisibility(View.GONE);
                hamburgerButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Icon for the selected tab. onTabSelected sets it on the newly selected tab, and onCreate
     * sets it on tab 0, which starts selected. Unknown titles, such as the coach-info tab, get the
     * contact icon. Affirmations and Core Standards share one drawable here and in
     * getBlackTabIcon, so they look the same whether selected or not.
     */
    public final int getGreyTabIcon(String title) {
        if (title.equals("Dashboard")) {
            return R.drawable.dashboard_bottom_tab_grey;
        } else if (title.equals("Events")) {
            return R.drawable.events_bottom_gray;
        } else if (title.equals("Checklist")) {
            return R.drawable.checklist_bottom_grey;
        } else if (title.equals("Goals")) {
            return R.drawable.goal_bottom_tab_grey;
        } else if (title.equals("Learn")) {
            return R.drawable.learn_bottom_tab_gray;
        } else if (title.equals("Messages")) {
            return R.drawable.message_tab_bottom_grey;
        } else if (title.equals("Bank")) {
            return R.drawable.bank_bottom_tab_grey;
        } else if (title.equals("Affirmations")) {
            return R.drawable.core_affirmation_bottom_black;
        } else if (title.equals("Core Standards")) {
            return R.drawable.core_affirmation_bottom_black;
        } else {
            return R.drawable.contact_tab_grey;
        }
    }

    /**
     * Icon for tabs that are not selected. onCreate gives it to every tab but the first, and
     * onTabUnselected puts it back. The chain of title checks mirrors getGreyTabIcon's, so each
     * title maps to a matching pair of icons.
     */
    public final int getBlackTabIcon(String title) {
        if (title.equals("Dashboard")) {
            return R.drawable.dashboard_bottom_tab_black;
        } else if (title.equals("Events")) {
            return R.drawable.event_bottom_black;
        } else if (title.equals("Checklist")) {
            return R.drawable.checklist_bottom_black;
        } else if (title.equals("Goals")) {
            return R.drawable.goal_bottom_tab_black;
        } else if (title.equals("Learn")) {
            return R.drawable.learn_bottom_tab_black;
        } else if (title.equals("Messages")) {
            return R.drawable.messages_bottom_tab_black;
        } else if (title.equals("Bank")) {
            return R.drawable.bank_bottom_black_tab;
        } else if (title.equals("Affirmations")) {
            return R.drawable.core_affirmation_bottom_black;
        } else if (title.equals("Core Standards")) {
            return R.drawable.core_affirmation_bottom_black;
        } else {
            return R.drawable.contact_bottom_tab_black;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When this END-side check passes, only closeDrawer(END) runs and the history count is
        // left unchanged.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            // Trace from the starting value of 1: the first press leaves 0, so on the Checklist
            // tab the back button is hidden; a second press gives -1 and shows it. On any other
            // tab only the count changes.
            tabHistoryIndex = tabHistoryIndex - 1;
            if (selectedTabPosition == getTabIndex("Checklist")) {
                if (tabHistoryIndex >= 0) {
                    backButton.setVisibility(View.GONE);
                    backButtonVisible = false;
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    backButtonVisible = true;
                }
            }
            // The press is passed on to the default handling only after the count and button are
            // updated.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile) {
            openActivity(Profile.class);
        } else if (item.getItemId() == R.id.assistant) {
            // Jumps to the dashboard page when one exists, testing the flags in the same order
            // onCreate used. The training and oyc dashboards are only looked up, selected and
            // checked for null. Only the savings dashboard has loadExplanations called.
            if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getTrainingDashboardOn(this) || PreferenceStore.getOycOn(this)) {
                if (PreferenceStore.getTrainingDashboardOn(this)) {
                    if (trainingDashboardFragment == null) {
                        trainingDashboardFragment = (TrainingDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                    }
                    viewPager.setCurrentItem(DEFAULT_INDEX);
                    Objects.requireNonNull(trainingDashboardFragment);
                } else if (PreferenceStore.getOycOn(this)) {
                    if (oycDashboardFragment == null) {
                        oycDashboardFragment = (OycDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                    }
                    viewPager.setCurrentItem(DEFAULT_INDEX);
                    Objects.requireNonNull(oycDashboardFragment);
                } else {
                    if (savingsDashboardFragment == null) {
                        savingsDashboardFragment = (SavingsDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                    }
                    viewPager.setCurrentItem(DEFAULT_INDEX);
                    savingsDashboardFragment.loadExplanations();
                }
            }
        } else if (item.getItemId() == R.id.budget) {
            openActivity(Budget.class);
        } else if (item.getItemId() == R.id.school) {
            openActivity(School.class);
        } else if (item.getItemId() == R.id.bank) {
            openActivity(Bank.class);
        } else if (item.getItemId() == R.id.hours) {
            // Hours opens only after the program start date has passed. Before that, a message
            // is shown instead.
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
            } else {
                openActivity(Hours.class);
            }
        }
        else if (item.getItemId() == R.id.savings) {
            openActivity(Savings.class);
        } else if (item.getItemId() == R.id.pdfs) {
            openActivity(Documents.class);
        } else if (item.getItemId() == R.id.contact_us) {
            openActivity(ContactUs.class);
        } else if (item.getItemId() == R.id.message_support) {
            openActivity(SupMessage.class);
        } else if (item.getItemId() == R.id.change_password) {
            openActivity(ChangePassword.class);
        } else if (item.getItemId() == R.id.register) {
            openActivity(RegisterProgram.class);
        } else if (item.getItemId() == R.id.tutorial) {
            openActivity(Tutorial.class);
        } else if (item.getItemId() == R.id.core_standards) {
            openActivity(CoreStandards.class);
        } else if (item.getItemId() == R.id.affirmation) {
            openActivity(Affirmations.class);
        } else if (item.getItemId() == R.id.wages) {
            openActivity(WagesEnter.class);
        } else if (item.getItemId() == R.id.group_message) {
            openActivity(GroupMessage.class);
        } else if (item.getItemId() == R.id.announcement) {
            openActivity(AnnouncementStudent.class);
        } else if (item.getItemId() == R.id.surveys) {
            openActivity(Surveys.class);
        }

        // Close drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer on the END side, the same side onBackPressed checks.
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Builds the screen in a fixed order: top bar views, drawer header, tab list, tab listeners,
     * drawer menu visibility, notification deep link, initial top bar and the tutorial check. The
     * toolbar fields must be bound before any updateTabUi call. The adapter lists must be full
     * before setupWithViewPager, since the tabs are created from the adapter's titles at that
     * moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        analytics = FirebaseAnalytics.getInstance(this);
        // Reports this screen to Firebase Analytics under the name Main Dashboard.
        analytics.setCurrentScreen(this, "Main Dashboard", "Main Dashboard");

        // Setup top bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is read from header.jpg inside the stored directory. If the file
        // is missing or unreadable, the IOException is only logged and the layout's own background
        // stays.
        if (PreferenceStore.getImageHeader(this)!= null && PreferenceStore.getImageHeader(getApplicationContext())!="") {
            String path = PreferenceStore.getImageHeader(this);
            File f = new File(path, "header.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                ConstraintLayout drawer = findViewById(R.id.header);
                Bitmap b = BitmapFactory.decodeStream(in);
                drawer.setBackground(new BitmapDrawable(getResources(), b));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes the toolbar's default padding and content insets, so the custom views start at
        // its edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        // These are the views updateTabUi shows and hides. They are bound here, before the first
        // updateTabUi call further down.
        hamburgerButton = toolbar.findViewById(R.id.humberger_button);
        plusButton = toolbar.findViewById(R.id.plus);
        titleText = toolbar.findViewById(R.id.imageView5);
        hamburgerButton.setOnClickListener(new DashboardDrawerListener(this));
        editAddText = toolbar.findViewById(R.id.edit_add);
        profileImage = toolbar.findViewById(R.id.circle_image);
        saveText = toolbar.findViewById(R.id.save);
        backButton = toolbar.findViewById(R.id.back_button);
        checkSaveText = toolbar.findViewById(R.id.check_save);

        // Setup drawer
        final NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView nameTextView = headerView.findViewById(R.id.name);
        TextView emailTextView = headerView.findViewById(R.id.email);
        TextView versionTextView = headerView.findViewById(R.id.version);
        // The view with id version is filled with the stored contact number.
        versionTextView.setText(PreferenceStore.getContactNumber(this));
        nameTextView.setText(PreferenceStore.getName(this));
        emailTextView.setText(PreferenceStore.getUsername(this));

        ImageView pic = headerView.findViewById(R.id.imageView);

        // Same pattern as the header: profile.jpg in the stored image directory, with any read
        // error only logged.
        if (PreferenceStore.getImage(this)!= null && PreferenceStore.getImage(getApplicationContext())!="") {
            String path = PreferenceStore.getImage(this);
            File f = new File(path, "profile.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                pic.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the header picture opens Profile, the same as the drawer's profile item.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Profile.class);
            }
        });

        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close drawer
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // Listen for drawer items callbacks
        navigationView.setNavigationItemSelectedListener(this);
        // Logout gets its own click listener rather than going through onNavigationItemSelected.
        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new DashboardLogoutClickListener(this));

        // Set up the tab pages
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // Program ids 15, 20, 35 and 43 take the second branch. The first branch builds an
        // optional dashboard and optional Events, then always Checklist, Goals and Learn, then
        // Messages plus the coach-info tab when an advisor id is set, then an optional Bank tab.
        // The second branch drops Checklist, Goals and Learn and adds optional Core Standards and
        // Affirmations tabs after Events.
        if(PreferenceStore.getProgramId(this) != 15 && PreferenceStore.getProgramId(this) != 20 && PreferenceStore.getProgramId(this) != 35 && PreferenceStore.getProgramId(this) != 43){
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // The three dashboard flags are tested in the order training, oyc, then savings, so at
            // most one dashboard is added and it always sits at DEFAULT_INDEX. refreshFragment,
            // onNavigationItemSelected and the startup block below cast the position-0 fragment
            // using this same order.
            if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getTrainingDashboardOn(this) || PreferenceStore.getOycOn(this)) {
                if (PreferenceStore.getTrainingDashboardOn(this)) {
                    pagerAdapter.fragments.add(new TrainingDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                } else if (PreferenceStore.getOycOn(this)) {
                    pagerAdapter.fragments.add(new OycDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                } else {
                    Log.d("MAGICMAGIC","CHHECK");
                    pagerAdapter.fragments.add(new SavingsDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                }
            }
            if (PreferenceStore.getUpcomingEvents(this)) {
                pagerAdapter.fragments.add(new EventsFragment());
                pagerAdapter.titles.add(getString(R.string.title_activity_events));
            }
            pagerAdapter.fragments.add(new CheckListFragment());
            pagerAdapter.titles.add(getString(R.string.checklist));
            pagerAdapter.fragments.add(new GoalFragment());
            pagerAdapter.titles.add(getString(R.string.goal));
            pagerAdapter.fragments.add(new CourseCategoriesFragment());
            pagerAdapter.titles.add(getString(R.string.learn));
            // Messages and the coach-info tab are added together, and only when an advisor id is
            // set; setMessageBadge checks the same condition before it looks for the Messages tab.
            // The coach-info title is the advisor's name, so updateTabUi and the icon lookups
            // reach it through their fallback branches.
            if (PreferenceStore.getAdvisorId(this) != 0) {
                pagerAdapter.fragments.add(new MessagesFragment());
                pagerAdapter.titles.add(getString(R.string.message));
                pagerAdapter.fragments.add(new CoachInfoFragment());
                pagerAdapter.titles.add(PreferenceStore.getFinancialAdvisor(this));
            }
            if (PreferenceStore.getBankInfo(this)) {
                pagerAdapter.fragments.add(new BankFragment());
                pagerAdapter.titles.add(getString(R.string.bank_tab));
            }
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

            if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getTrainingDashboardOn(this) || PreferenceStore.getOycOn(this)) {
                if (PreferenceStore.getTrainingDashboardOn(this)) {
                    pagerAdapter.fragments.add(new TrainingDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                } else if (PreferenceStore.getOycOn(this)) {
                    pagerAdapter.fragments.add(new OycDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                } else {
                    Log.d("MAGICMAGIC","CHHECK");
                    pagerAdapter.fragments.add(new SavingsDashboardFragment());
                    pagerAdapter.titles.add(getString(R.string.title_activity_dashboard));
                }
            }
            if (PreferenceStore.getUpcomingEvents(this)) {
                pagerAdapter.fragments.add(new EventsFragment());
                pagerAdapter.titles.add(getString(R.string.title_activity_events));
            }
            if (PreferenceStore.getCoreStandards(this)) {
                pagerAdapter.fragments.add(new CoreStandardsFragment());
                pagerAdapter.titles.add(getString(R.string.title_activity_core_standards));
            }

            if (PreferenceStore.getAffirmations(this)) {
                pagerAdapter.fragments.add(new AffirmationsFragment());
                pagerAdapter.titles.add(getString(R.string.title_activity_affirmation));
        }
            if (PreferenceStore.getAdvisorId(this) != 0) {
                pagerAdapter.fragments.add(new MessagesFragment());
                pagerAdapter.titles.add(getString(R.string.message));
                pagerAdapter.fragments.add(new CoachInfoFragment());
                pagerAdapter.titles.add(PreferenceStore.getFinancialAdvisor(this));
            }
            if (PreferenceStore.getBankInfo(this)) {
                pagerAdapter.fragments.add(new BankFragment());
                pagerAdapter.titles.add(getString(R.string.bank_tab));
        }
            viewPager.setAdapter(pagerAdapter);

        }

        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive. With 6 tabs the limit is 5, so every page is created on first
        // layout and none is torn down for being far from the current one, which lets tag lookups
        // for any tab succeed. One tab, or none, gives 1, the pager's smallest limit.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1);
        // Tab 0 starts selected, so it gets the grey icon and all others get black; the selection
        // listener keeps this pattern afterwards.
        for (int i = 0; i < pagerAdapter.fragments.size(); i++) {
            String title = pagerAdapter.titles.get(i);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setIcon(i != 0 ? getBlackTabIcon(title) : getGreyTabIcon(title));
        }

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // tabIcon holds the tab's position, not an icon id.
                int tabIcon = tab.getPosition();
                // The tab text is the adapter title set by setupWithViewPager, so the icon and
                // top-bar lookups compare against the same strings as the adapter's titles list.
                String title = tab.getText().toString();
                Objects.requireNonNull(tabLayout.getTabAt(tabIcon)).setIcon(getBlackTabIcon(title));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded before anything else so that onBackPressed can check whether the
                // Checklist tab is the one selected.
                selectedTabPosition = tab.getPosition();
                String title = tab.getText().toString();
                updateTabUi(title);
                Objects.requireNonNull(tabLayout.getTabAt(selectedTabPosition)).setIcon(getGreyTabIcon(title));
                if (title.equals("Learn")) {
                    // check url
                    if (PreferenceStore.getLearnTabLink(Dashboard.this)) {

                        // PreferenceStore.prefs is a shared static field. It is pointed at the
                        // LoginPreferences file before a raw key is read from it, here and in the
                        // orientation and tutorial checks below.
                        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
                        String url = PreferenceStore.prefs.getString("learn_tab_url", "");

                        if (!url.equals("")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            // next tab
                            int nextSelectedTabPosition = selectedTabPosition;
                            nextSelectedTabPosition = nextSelectedTabPosition + 1;

                            final int finalNextSelectedTabPosition = nextSelectedTabPosition;

                            new Handler().postDelayed(new DashboardTabSwitcher(Dashboard.this, finalNextSelectedTabPosition), 200);
                        }
                    }
                }
            }

            // Reselecting the current tab does nothing, so the top bar is not redrawn.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is added after tab 0 is already selected, so it is not called for that
        // first tab. The startup block further down sets the top bar for it directly.
        tabLayout.addOnTabSelectedListener(tabListener);

        Menu menu = navigationView.getMenu();
        // Each drawer item below is shown exactly when its PreferenceStore flag is true.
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
        if (PreferenceStore.getGroupMessaging(this)) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // One flag controls both the hours and the savings items.
        if (PreferenceStore.getOn(this)) {
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        } else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {
            PreferenceStore.getOycOn(this);
        }
        // The assistant item is hidden regardless of the dashboard flags.
        menu.findItem(R.id.assistant).setVisible(false);

        // The contact item's action view holds a TextView with id title, and its label depends on
        // the about-us flag. The drawer handler opens ContactUs either way.
        if (PreferenceStore.getAboutUs(this)) {
            ((TextView) menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("About Us");
        } else {
            ((TextView) menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("Social Media");
        }

        // Extras come from the launching intent, such as a notification tap. The position value
        // picks a tab by title: 4 is Messages, 3 is Checklist and 1 is Events. Any other value,
        // including 0 when the key is absent, leaves the current tab.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The Handler is created on the main thread, so this runs there 1000 ms later, after
            // onCreate has returned. updateTabUi is called before selectTab, and selectTab then
            // fires the tab listener for the new page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String fragmentTitle;
                    if (extras.getInt("position") == 4) {
                        fragmentTitle = "Messages";
                        updateTabUi(fragmentTitle);
                        selectTab(Dashboard.this, fragmentTitle);
                    } else if (extras.getInt("position") == 3) {
                        fragmentTitle = "Checklist";
                        updateTabUi(fragmentTitle);
                        selectTab(Dashboard.this, fragmentTitle);
                    }
                    else if (extras.getInt("position") == 1) {
                        fragmentTitle = "Events";
                        updateTabUi(fragmentTitle);
                        selectTab(Dashboard.this, fragmentTitle);
                    }
                }
            }, 1000);
            Log.d("Notification","Clicked"+ extras.getInt("position"));
        }

        // Sets the top bar for the tab that starts selected, matching the first tab onCreate
        // added. Without a dashboard that is Events if it is enabled, or else Checklist for most
        // programs. For programs 15, 20, 35 and 43 it is Core Standards, then Affirmations. If
        // neither of those is enabled, no title is set here.
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {
            if(PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
              if(! PreferenceStore.getUpcomingEvents(this)){
                    if (PreferenceStore.getCoreStandards(this)) {
                        updateTabUi("Core Standards");
                        titleText.setText(R.string.title_activity_core_standards);
                    } else if (PreferenceStore.getAffirmations(this)) {
                        titleText.setText(R.string.title_activity_affirmation);
                        updateTabUi("Affirmations");
                    }

                } else {
                    titleText.setText(R.string.title_activity_events);
                    updateTabUi("Events");
                }
            }else {
                if(! PreferenceStore.getUpcomingEvents(this)){
                    titleText.setText(R.string.checklist);
                    updateTabUi("Checklist");
                } else {
                    titleText.setText(R.string.title_activity_events);
                    updateTabUi("Events");
                }
            }
        } else {
            // With a dashboard, its fragment is looked up at position 0 and cached. The pager may
            // not have created the page yet at this point; the field then stays null and later
            // callers look it up again.
            if (PreferenceStore.getTrainingDashboardOn(this)) {
                trainingDashboardFragment = (TrainingDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                titleText.setText("Hello, " + PreferenceStore.getName(this));
            } else if (PreferenceStore.getOycOn(this)) {
                oycDashboardFragment = (OycDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                titleText.setText(R.string.title_activity_dashboard);
            } else {
                savingsDashboardFragment = (SavingsDashboardFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.viewpager, DEFAULT_INDEX));
                titleText.setText(R.string.title_activity_dashboard);
            }
            updateTabUi("Dashboard");
        }

        // Show pending tutorials while the orientation period is running
        boolean orientationMode = false;
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        if (PreferenceStore.prefs.getBoolean("orientation", false)) {
            orientationMode = true;
        }

        if (orientationMode) {
            boolean result = true;
            try {
                // The stored dates use English month names and AM/PM markers.
                Date startDate = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.getApplicationEndDate(this));
                PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
                Date deadline = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.prefs.getString("orientation_end_date", ""));

                Date date = new Date();

                // Now before startDate, or deadline before now, turns the check off. A time
                // exactly equal to either bound counts as inside.
                if (date.compareTo(startDate) < 0) {
                    result = false;
                } else if (deadline.compareTo(date) < 0) {
                    result = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                result = false;
            }
            if (result) {
                if (PreferenceStore.getTutorial(this)) {
                    PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
                    if (!PreferenceStore.prefs.getBoolean("tutorial_is_completed", false)) {
                        checkTutorials();
                    }
                }
            }
        }
        // Runs after the flag-based menu setup above, so for these four program ids the Core
        // Standards and Affirmations drawer items stay hidden even when their flags are on.
        if(PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }
    }

    /**
     * Posts the token and program year id to the tutorials endpoint. On a success response that
     * has data, it opens TutorialSlides for an incomplete tutorial. Both retry callbacks call this
     * method again, which rebuilds the request from PreferenceStore and sends it anew.
     */
    public final void checkTutorials() {
        HashMap<String, String> posts = new HashMap<>();
        posts.put("token", PreferenceStore.getToken(this));
        posts.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://app-backend.example/api/settings/tutorials", posts, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success") && response.getBoolean("success")) {
                        if (response.has("data")) {
                            JSONArray tutorialArray = response.getJSONArray("data");

                            boolean incomplete = false;

                            String name = "";
                            int id = 0;

                            int length = tutorialArray.length();

                            // The Unix time in seconds, and its int cast, are only logged.
                            long unixTime = System.currentTimeMillis() / 1000L;
                            Log.d("timestamp1", "" + unixTime);
                            int unix_final = (int) unixTime;
                            Log.d("timestamp", "" + unix_final);

                            // The loop keeps overwriting name and id, so the last incomplete entry
                            // in the array is the one opened. For example, with entries complete,
                            // incomplete with id 7, incomplete with id 9, the slides open for id
                            // 9. If every entry is complete, nothing opens.
                            for (int i = 0; i < length; i++) {
                                JSONObject tutorialObject = tutorialArray.getJSONObject(i);

                                // getBoolean, getString and getInt throw JSONException when a key
                                // is missing. That drops into the catch below and ends the loop,
                                // so no tutorial opens.
                                boolean completed = tutorialObject.getBoolean("completed");
                                if (!completed) {
                                    incomplete = true;
                                    name = tutorialObject.getString("tutorial_title");
                                    id = tutorialObject.getInt("tutorial_id");

                                }
                            }

                                if (incomplete) {
                                    Intent i = new Intent(Dashboard.this, TutorialSlides.class);
                                    i.putExtra("name", name);
                                    i.putExtra("id", id);
                                    startActivity(i);
                                }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRetryAlt() {
                checkTutorials();
            }

            @Override
            public void onRetry() {
                checkTutorials();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows count on the Messages tab's badge, creating the badge on first use. The advisor id
     * check matches the condition under which onCreate adds the Messages tab.
     */
    public void setMessageBadge(int count) {
        if(PreferenceStore.getAdvisorId(this) != 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(getTabIndex("Messages"));
            com.google.android.material.badge.BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setNumber(count);
            badge.setVisible(true);
        }
    }

    /**
     * Starts the given activity with an explicit intent and no extras. This activity is not
     * finished, so it stays beneath the new one.
     */
    public final void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    // Tag under which the pager adapter stores its fragments
    @SuppressWarnings("SameParameterValue")
    public final String getFragmentTag(int viewPagerId, int fragmentPosition) {
        // FragmentPagerAdapter names each page android:switcher:<pager id>:<item id>. This adapter
        // keeps the default item id, which is the position, so position 2 in R.id.viewpager gives
        // the tag of the third page. The format must match the library's naming, or every lookup
        // returns null.
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }
}
