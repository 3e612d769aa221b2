/*
 * Builds the main dashboard screen: a toolbar with a drawer toggle, a navigation drawer showing
 * the stored name, username, version and profile picture, and a tab pager whose pages depend on
 * stored preferences. onCreate fills DashboardTabsAdapter with a dashboard page and a documents
 * page. It adds messages and coach pages only when the stored advisor id is non-zero, and a bank
 * page when bank info is set. A tab listener swaps each tab's icon between black and grey arrays
 * by position and calls applyTabHeaderFull or applyTabHeaderLimited to retitle the toolbar. The
 * showAddButton flag is shared by the back handler and both header methods to control the edit
 * button on the documents tab.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.DrawerToggleListener;
import app.enrollment.EnrollmentDashboardFragment;
import app.enrollment.DocumentListFragment;
import app.ui.CoachInfoFragment;
import app.ui.BankFragment;
import app.ui.PreferenceStore;
import app.ui.ApplicationMessagesFragment;
import app.ui.LogoutPopupListener2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DashboardApplication extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_TAB = 0;
    public DashboardTabsAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView editAddButton;
    public TextView titleView;
    public CircleImageView profileImage;
    public LinearLayout hamburgerButton;

    /**
     * Icons for the five-tab layout used when the advisor id is non-zero, indexed by tab position:
     * dashboard, documents, messages, coach, bank. The order must match the order in which pages
     * are added in onCreate.
     */
    public int[] activeTabIcons = {
            R.drawable.dashboard_bottom_tab_black,
            R.drawable.checklist_bottom_black,
            R.drawable.messages_bottom_tab_black,
            R.drawable.contact_bottom_tab_black,
            R.drawable.bank_bottom_black_tab
    };

    public int[] greyTabIcons = {
            R.drawable.dashboard_bottom_tab_grey,
            R.drawable.checklist_bottom_grey,
            R.drawable.message_tab_bottom_grey,
            R.drawable.contact_tab_grey,
            R.drawable.bank_bottom_tab_grey
    };

    /**
     * Icons for the layout without the messages and coach tabs, so index 2 is the bank tab; the
     * listener indexes these by tab position whenever the advisor id is zero.
     */
    public int[] activeTabIconsNoEnroll = {
            R.drawable.dashboard_bottom_tab_black,
            R.drawable.checklist_bottom_black,
            R.drawable.bank_bottom_black_tab
    };

    public int[] greyTabIconsNoEnroll = {
            R.drawable.dashboard_bottom_tab_grey,
            R.drawable.checklist_bottom_grey,
            R.drawable.bank_bottom_tab_grey
    };

    public FirebaseAnalytics analytics;

    /**
     * When true, both header methods show the edit button at position 1; a back press resets it
     * and hides the button.
     */
    public boolean showAddButton = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open end drawer takes the back press on its own; only when the drawer is closed is
        // the flag reset and the default back behavior run.
        if(drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if(showAddButton) {
                showAddButton = false;
                editAddButton.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newark_dashboard);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Newark Dashboard", "Newark Dashboard");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The stored value is used as a directory holding header.jpg; a null or empty value skips
        // loading, so the layout's own header background stays.
        if(PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                try (FileInputStream in = new FileInputStream(f)) {
                    Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                    header.setBackground(drawable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        // These toolbar views are kept in fields because the static header methods change their
        // text and visibility on each tab change.
        hamburgerButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        titleView = (TextView) toolbar.findViewById(R.id.imageView5);
        profileImage = (CircleImageView) toolbar.findViewById(R.id.circle_image);
        editAddButton = (ImageView) toolbar.findViewById(R.id.edit_add);

        hamburgerButton.setOnClickListener(new DrawerToggleListener(this));

        NavigationView navigationView = findViewById(R.id.nav_view);
        View navHeaderView = navigationView.getHeaderView(0);
        TextView nameView = (TextView) navHeaderView.findViewById(R.id.name);
        TextView emailView = (TextView) navHeaderView.findViewById(R.id.email);
        TextView versionView = (TextView) navHeaderView.findViewById(R.id.version);
        versionView.setText(PreferenceStore.getVersion(this));

        nameView.setText(PreferenceStore.getName(this));
        emailView.setText(PreferenceStore.getUsername(this));

        // This local variable shadows the profileImage field: it is the drawer header's picture,
        // loaded from profile.jpg in the stored image directory, while the field is the toolbar's
        // circle image.
        ImageView profileImage = (ImageView) navHeaderView.findViewById(R.id.imageView);

        if(PreferenceStore.getImage(this) != null && !"".equals(PreferenceStore.getImage(getApplicationContext()))) {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    profileImage.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ProfileNewark.class);
            }
        });

        LinearLayout closeButton = (LinearLayout) navHeaderView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new LogoutPopupListener2(this));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Pages are appended to the adapter's parallel fragment and title lists in display order;
        // each fragment add is paired with a title add so getPageTitle indexes stay aligned.
        pagerAdapter = new DashboardTabsAdapter(getSupportFragmentManager());
        EnrollmentDashboardFragment enrollmentDashboardFragment = new EnrollmentDashboardFragment();
        String dashboardTabText = getString(R.string.title_activity_dashboard);
        pagerAdapter.fragments.add(enrollmentDashboardFragment);
        pagerAdapter.titles.add(dashboardTabText);

        DocumentListFragment documentListFragment = new DocumentListFragment();
        String docsTabText = getString(R.string.enrollment_docs);
        pagerAdapter.fragments.add(documentListFragment);
        pagerAdapter.titles.add(docsTabText);

        // With a zero advisor id the messages and coach pages are left out, so the bank page, if
        // present, lands at position 2 instead of 4.
        if(PreferenceStore.getAdvisorId(this) != 0) {
            ApplicationMessagesFragment messagesFragment2 = new ApplicationMessagesFragment();
            String messagesTabText = getString(R.string.message);
            pagerAdapter.fragments.add(messagesFragment2);
            pagerAdapter.titles.add(messagesTabText);

            CoachInfoFragment coachInfoFragment = new CoachInfoFragment();
            String coachTabText = getString(R.string.coach_tab);
            pagerAdapter.fragments.add(coachInfoFragment);
            pagerAdapter.titles.add(coachTabText);
        }

        if(PreferenceStore.getBankInfo(this)) {
            BankFragment bankFragment = new BankFragment();
            String payTabText = getString(R.string.bank_tab);
            pagerAdapter.fragments.add(bankFragment);
            pagerAdapter.titles.add(payTabText);
        }

        // The adapter must be fully filled before it is attached, because getCount reads the list
        // size.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The tabs exist only after setupWithViewPager, so icons are set here; tab 0 starts
        // selected with the black icon and the rest are grey. Example: advisor id 0 with bank info
        // gives three tabs, and tab 2 takes greyTabIconsNoEnroll[2], the grey bank icon.
        tabLayout.getTabAt(0).setIcon(activeTabIcons[0]);
        tabLayout.getTabAt(1).setIcon(greyTabIcons[1]);

        if(PreferenceStore.getAdvisorId(this) != 0) {
            tabLayout.getTabAt(2).setIcon(greyTabIcons[2]);
            tabLayout.getTabAt(3).setIcon(greyTabIcons[3]);
            if(PreferenceStore.getBankInfo(this)) {
                tabLayout.getTabAt(4).setIcon(greyTabIcons[4]);
            }
        } else {
            if(PreferenceStore.getBankInfo(this)) {
                tabLayout.getTabAt(2).setIcon(greyTabIconsNoEnroll[2]);
            }
        }

        // Each callback picks the five-tab or three-tab icon array by re-reading the advisor id,
        // then indexes it with the position the tab reports.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(PreferenceStore.getAdvisorId(DashboardApplication.this) != 0) {
                    tabLayout.getTabAt(tab.getPosition()).setIcon(greyTabIcons[tab.getPosition()]);
                } else {
                    tabLayout.getTabAt(tab.getPosition()).setIcon(greyTabIconsNoEnroll[tab.getPosition()]);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(PreferenceStore.getAdvisorId(DashboardApplication.this) != 0) {
                    tabLayout.getTabAt(tab.getPosition()).setIcon(activeTabIcons[tab.getPosition()]);
                    applyTabHeaderFull(DashboardApplication.this, tab.getPosition());
                } else {
                    tabLayout.getTabAt(tab.getPosition()).setIcon(activeTabIconsNoEnroll[tab.getPosition()]);
                    applyTabHeaderLimited(DashboardApplication.this, tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // register the listener only once
        tabLayout.addOnTabSelectedListener(tabListener);

        // When the activity starts with any extras, a page is chosen after a one-second delay from
        // the "position" int, which reads as 0 when absent. Position 2 is honored only with a
        // non-zero advisor id, where it is the messages tab; every other position is selected and
        // the limited header applied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = extras.getInt("position");

                    if(position == 2) {
                        if(PreferenceStore.getAdvisorId(DashboardApplication.this) != 0) {
                            // setCurrentItem also selects the matching tab through the link made
                            // by setupWithViewPager, so the tab listener runs as well.
                            viewPager.setCurrentItem(position);
                            applyTabHeaderFull(DashboardApplication.this, position);
                            Log.d("HERE", "IF MAGIC");
                        }
                    } else {
                        viewPager.setCurrentItem(position);
                        applyTabHeaderLimited(DashboardApplication.this, position);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Sets the toolbar for the five-tab layout by position, including the title and the circle
     * profile image, which is shown only on position 2. Position 1 returns early, so the edit
     * button stays as it is or is shown when showAddButton is true. Positions 0, 2, 3 and 4 fall
     * through to hide it, and any other position returns with nothing changed.
     */
    public static void applyTabHeaderFull(DashboardApplication application, int position) {
        if(position == 0) {
            application.titleView.setText(R.string.title_activity_dashboard);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);
        } else if(position == 1) {
            application.titleView.setText(R.string.enrollment_docs);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);

            if(application.showAddButton)
                application.editAddButton.setVisibility(View.VISIBLE);
            return;
        } else if(position == 2) {
            // With a non-zero advisor id the title becomes the stored coach first and last names
            // joined by a space.
            if(PreferenceStore.getAdvisorId(application) != 0) {
                application.titleView.setText(PreferenceStore.getCoachFirst(application) + " " + PreferenceStore.getCoachLast(application));
            } else {
                application.titleView.setText(R.string.message);
            }

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.VISIBLE);
        } else if(position == 3) {
            application.titleView.setText(R.string.coach_tab);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);
        } else if(position == 4) {
            application.titleView.setText(R.string.bank_tab);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);
        } else {
            return;
        }

        application.editAddButton.setVisibility(View.GONE);
    }

    /**
     * Same scheme for the three-tab layout, where position 2 is the bank tab; position 1 again
     * returns early to keep the edit button, and positions above 2 change nothing.
     */
    public static void applyTabHeaderLimited(DashboardApplication application, int position) {
        if(position == 0) {
            application.titleView.setText(R.string.title_activity_dashboard);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);
        } else if(position == 1) {
            application.titleView.setText(R.string.enrollment_docs);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);

            if(application.showAddButton)
                application.editAddButton.setVisibility(View.VISIBLE);
            return;
        } else if(position == 2) {
            application.titleView.setText(R.string.bank_tab);

            application.hamburgerButton.setVisibility(View.VISIBLE);
            application.profileImage.setVisibility(View.GONE);
        } else {
            return;
        }

        application.editAddButton.setVisibility(View.GONE);
    }

    /**
     * Tab 2 is the messages tab only in the five-tab layout, so the badge is skipped otherwise; it
     * is created on first use and shown with the given number, including zero.
     */
    public void updateMessageBadge(int count) {
        if(PreferenceStore.getAdvisorId(this) != 0) {
            BadgeDrawable badge = tabLayout.getTabAt(2).getOrCreateBadge();
            badge.setNumber(count);
            badge.setVisible(true);
        }
    }

    /**
     * The profile and change password items start their screens; any item, matched or not, closes
     * the drawer and returns true so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Class activityClass = null;

        switch (item.getItemId()) {
            case R.id.profile:
                activityClass = ProfileNewark.class;
                openActivity(activityClass);
                break;
            case R.id.change_password:
                activityClass = ChangePasswordNewark.class;
                openActivity(activityClass);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity with an explicit intent carrying no extras.
     */
    public final void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Holds the pages as two parallel lists that onCreate fills directly; getItem, getCount and
     * getPageTitle all read them by the same position.
     */
    public class DashboardTabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public DashboardTabsAdapter(FragmentManager fm) {
            super(fm, 1); // only the current fragment is resumed
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
