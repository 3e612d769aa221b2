/*
 * Builds the coach dashboard: a toolbar with a drawer-opening button, a navigation drawer showing
 * the stored name, username, version and profile picture, and a tab pager. The pager always has a
 * messages page and adds an attendance page when the "at_on" login preference is true. Tab icons
 * swap between black and grey arrays by position, and setTitleForTab sets the toolbar title for
 * each selection. The static PreferenceStore.prefs field is pointed at the "LoginPreferences"
 * shared preferences here before it is read, so other code using that field sees the same store.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import app.enrollment.CoachMessagesFragment;
import app.enrollment.AttendanceFragment;
import app.ui.DashboardCoachClickListener;
import app.ui.PreferenceStore;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DashboardCoach extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_TAB = 0;
    public CoachTabsAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Indexed by tab position: 0 is messages and 1 is attendance, and index 1 is used only when
     * the attendance tab exists.
     */
    public int[] activeTabIcons = {
            R.drawable.messages_bottom_tab_black,
            R.drawable.attendance_black_bottom
    };

    public int[] greyTabIcons = {
            R.drawable.message_tab_bottom_grey,
            R.drawable.atttence_bottom_grey
    };

    public TextView titleView;
    public LinearLayout hamburgerButton;

    public FirebaseAnalytics analytics;

    /**
     * Position of the tab most recently chosen through the tab listener; it stays 0 until a
     * selection change occurs.
     */
    public int selectedTab;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open end drawer consumes the back press; otherwise the default back behavior runs.
        if(drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_coach);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Dashboard Coach", "Dashboard Coach");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The stored value is the directory holding header.jpg. A null or empty value skips
        // loading, and an IOException, including a missing file, is only logged, so the layout's
        // header background stays.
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

        hamburgerButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        titleView = (TextView) toolbar.findViewById(R.id.imageView5);
        // Tab 0 starts selected without passing through the tab listener, so its title is set
        // here.
        titleView.setText("Messages");

        // Unlike closeButton, which closes the drawer, this button only opens it at the end edge.
        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        TextView editButton = (TextView) toolbar.findViewById(R.id.edit_add);
        TextView saveButton = (TextView) toolbar.findViewById(R.id.save);

        NavigationView navigationView = findViewById(R.id.nav_view);
        View navHeaderView = navigationView.getHeaderView(0);
        TextView nameView = (TextView) navHeaderView.findViewById(R.id.name);
        TextView emailView = (TextView) navHeaderView.findViewById(R.id.email);
        TextView versionView = (TextView) navHeaderView.findViewById(R.id.version);
        versionView.setText(PreferenceStore.getVersion(this));

        nameView.setText(PreferenceStore.getName(this));
        emailView.setText(PreferenceStore.getUsername(this));

        ImageView profileImage = (ImageView) navHeaderView.findViewById(R.id.imageView);

        // profile.jpg is read from the stored image directory into the drawer header's picture;
        // tapping that picture opens the coach profile screen.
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
                openActivity(ProfileCoach.class);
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
        // Logout handling is left to DashboardCoachClickListener, which receives this activity.
        logout.setOnClickListener(new DashboardCoachClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        pagerAdapter = new CoachTabsAdapter(getSupportFragmentManager());

        CoachMessagesFragment coachMessagesFragment = new CoachMessagesFragment();
        String messagesText = getString(R.string.message);
        pagerAdapter.fragments.add(coachMessagesFragment);
        pagerAdapter.titles.add(messagesText);

        // The shared static prefs field is set before "at_on" is read; that flag defaults to
        // false, so the attendance page is added only when it is stored as true.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        if(PreferenceStore.prefs.getBoolean("at_on", false)) {
            AttendanceFragment attendanceFragment = new AttendanceFragment();
            String attendanceText = getString(R.string.title_activity_attendance);
            pagerAdapter.fragments.add(attendanceFragment);
            pagerAdapter.titles.add(attendanceText);
        }

        // Pages must be added before the adapter is attached, since getCount reads the list size.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Icons are set after setupWithViewPager creates the tabs; tab 1 exists only when the
        // attendance page was added, so its grey icon is set under the same flag.
        tabLayout.getTabAt(0).setIcon(activeTabIcons[0]);
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        if(PreferenceStore.prefs.getBoolean("at_on", false)) {
            tabLayout.getTabAt(1).setIcon(greyTabIcons[1]);
        }

        // Selection and unselection both index the icon arrays with the tab position; with only
        // the messages tab, that position is 0.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).setIcon(greyTabIcons[tab.getPosition()]);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).setIcon(activeTabIcons[tab.getPosition()]);
                selectedTab = tab.getPosition();
                setTitleForTab(selectedTab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // register the listener only once
        tabLayout.addOnTabSelectedListener(tabListener);

        // Any extras, whatever they contain, open tab 1 when there is one. The title is set
        // directly because the listener only reacts to selection changes.
        Bundle extras = getIntent().getExtras();
        if (extras != null && PreferenceStore.prefs.getBoolean("at_on", false)) {
            setTitleForTab(1);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Uses fixed English titles rather than string resources; positions other than 0 and 1 leave
     * the title unchanged.
     */
    public final void setTitleForTab(int position) {
        switch (position) {
            case 0:
                titleView.setText("Messages");
                break;
            case 1:
                titleView.setText("Attendance");
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Class activityClass = null;

        // Each listed drawer item opens its screen through openActivity; any item, listed or not,
        // then closes the drawer and returns true so it shows as selected.
        switch (item.getItemId()) {
            case R.id.profile:
                activityClass = ProfileCoach.class;
                openActivity(activityClass);
                break;
            case R.id.pdfs:
                activityClass = DocumentsCoach.class;
                openActivity(activityClass);
                break;
            case R.id.change_password:
                activityClass = ChangePasswordCoach.class;
                openActivity(activityClass);
                break;
            case R.id.message_support:
                activityClass = SupMessageCoach.class;
                openActivity(activityClass);
                break;
            case R.id.announcement:
                activityClass = Annouuncements.class;
                openActivity(activityClass);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; everything else goes to the default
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
     * Pages are kept in two parallel lists that onCreate fills directly, so each fragment add
     * needs its title at the same index. The single-argument super constructor keeps the pager's
     * default page behavior.
     */
    public class CoachTabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public CoachTabsAdapter(FragmentManager fm) {
            super(fm);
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
