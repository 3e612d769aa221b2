/*
 * Builds the parent-facing dashboard: a toolbar with a custom title and hamburger and back
 * buttons, a drawer on the end side whose header shows stored name, username, version and a
 * profile image, and a three-page ViewPager tied to a TabLayout. onCreate wires these in order:
 * layout and toolbar, an optional header background image, the drawer header, the pager adapter,
 * then the tab icons and the tab listener. The tab listener and onBackPressed share currentTab,
 * backStack, backVisible and pendingTitle to choose the toolbar title and whether the back button
 * shows on the messages tab. Drawer items and the profile image start other activities through
 * openActivity.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import app.ui.DashboardParentClickListener;
import app.ui.ParentContactUsFragment;
import app.ui.ParentDashboardFragment;
import app.ui.ParentMessageFragment;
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

/**
 * Hosts the tabbed parent dashboard and receives clicks on drawer menu items.
 */
public class DashboardParent extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;
    public LinearLayout hamburgerButton, backButton;
    public FirebaseAnalytics analytics;
    /**
     * Indexed by tab position, so both icon arrays must match the order in which onCreate adds
     * fragments: 0 dashboard, 1 messages, 2 coach.
     */
    public int tabIconsBlack[] = {R.drawable.dashboard_bottom_tab_black, R.drawable.messages_bottom_tab_black, R.drawable.contact_bottom_tab_black};
    public int tabIconsGrey[] = {R.drawable.dashboard_bottom_tab_grey, R.drawable.message_tab_bottom_grey, R.drawable.contact_tab_grey};
    /**
     * Position of the last selected tab, read by onBackPressed; it starts at 0, matching the tab
     * that is selected first.
     */
    public int currentTab;
    public int selectedTab;
    /**
     * Decides whether the messages tab shows the back button when that tab is selected again.
     */
    public boolean backVisible = false;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts at 1 and, within this class, is only decremented, by back presses the drawer does not
     * use.
     */
    public int backStack = 1;
    /**
     * Used as the toolbar title on the messages tab only while backStack equals 3; this class
     * never assigns it.
     */
    public String pendingTitle = "";

    /**
     * An open drawer is closed first, so that press uses no backStack step. Otherwise, on the
     * messages tab, the decremented backStack sets the back button: from 1, the first press gives
     * 0 (hidden) and a second gives -1 (shown).
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            backStack--;
            if (currentTab == 1) {
                if (backStack >= 0) {
                    backVisible = false;
                    backButton.setVisibility(View.GONE);
                } else {
                    backVisible = true;
                    backButton.setVisibility(View.VISIBLE);
                }
            }
            // Hands the press to the dispatcher, which runs any registered callbacks or else its
            // default back handling.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_parent);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Dashboard Parent", "Dashboard Parent");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header image is read only when a non-empty directory path is stored; a missing or
        // unreadable header.jpg is logged, and the layout keeps its own background.
        if (PreferenceStore.getImageHeader(this) != null && !PreferenceStore.getImageHeader(getApplicationContext()).isEmpty()) {

            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header" + ".jpg");

                ConstraintLayout constraintLayout;
                BitmapDrawable ob;

                // try-with-resources closes the stream even when decoding throws.
                try (FileInputStream in = new FileInputStream(f)) {
                    ob = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                }
                constraintLayout = findViewById(R.id.header);
                constraintLayout.setBackground(ob);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and insets let the custom toolbar children reach both edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        hamburgerButton = toolbar.findViewById(R.id.humberger_button);
        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Dashboard");
        backButton = toolbar.findViewById(R.id.back_button);
        // The drawer opens from the END side; onBackPressed and the close button use the same
        // gravity.
        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        TextView action = toolbar.findViewById(R.id.edit_add);
        TextView save = toolbar.findViewById(R.id.save);

        final NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name, email, version;
        ImageView imageView;
        name = headerView.findViewById(R.id.name);
        email = headerView.findViewById(R.id.email);
        version = headerView.findViewById(R.id.version);
        version.setText(PreferenceStore.getVersion(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        imageView = headerView.findViewById(R.id.imageView);
        // The profile picture follows the same rule as the header, using profile.jpg inside the
        // stored directory.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            Bitmap b = null;
            try {
                File f = new File(PreferenceStore.getImage(this), "profile" + ".jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Opens the profile screen even when no picture was loaded.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProfileParent.class);
            }
        });
        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout = navigationView.findViewById(R.id.logout);
        // Logout is handled by a separate listener that receives this activity.
        logout.setOnClickListener(new DashboardParentClickListener(this));

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // Set up the ViewPager with the sections adapter.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The order of addFragment calls sets tab positions 0, 1 and 2, which index the icon
        // arrays and the switch in the tab listener.
        pagerAdapter.addFragment(new ParentDashboardFragment(), getString(R.string.title_activity_dashboard));
        pagerAdapter.addFragment(new ParentMessageFragment(), getString(R.string.message));
        String coach = getString(R.string.coach_tab);
        // A non-empty stored coach title overrides the string resource. Case 2 of the listener
        // repeats this lookup so the toolbar title matches the tab label.
        if (PreferenceStore.getFinancialAdvisor(this) != null && !PreferenceStore.getFinancialAdvisor(this).isEmpty()) {
            coach = PreferenceStore.getFinancialAdvisor(this);
        }
        pagerAdapter.addFragment(new ParentContactUsFragment(), coach);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates the tabs from the adapter's page titles, so getTabAt must
        // come after it or it finds no tabs.
        tabLayout.setupWithViewPager(viewPager);
        // The starting icons are set by hand: the default tab is black and the other two are grey.
        tabLayout.getTabAt(DEFAULT_INDEX).setIcon(tabIconsBlack[DEFAULT_INDEX]);
        tabLayout.getTabAt(DEFAULT_INDEX + 1).setIcon(tabIconsGrey[DEFAULT_INDEX + 1]);
        tabLayout.getTabAt(DEFAULT_INDEX + 2).setIcon(tabIconsGrey[DEFAULT_INDEX + 2]);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTab and selectedTab receive the same position, and the new tab's icon
                // turns black.
                currentTab = tab.getPosition();
                tabLayout.getTabAt(currentTab).setIcon(tabIconsBlack[tab.getPosition()]);

                selectedTab = tab.getPosition();


                switch (selectedTab) {
                    case 0:
                        titleView.setText(R.string.title_activity_dashboard);
                        backButton.setVisibility(View.GONE);
                        break;

                    // The back button follows backVisible, which onBackPressed set; when backStack
                    // is exactly 3, pendingTitle replaces the message title.
                    case 1:
                        Log.d("Dashboard", backStack + "zz");
                        if (backVisible) {
                            titleView.setText(R.string.message);
                            backButton.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setText(R.string.message);
                            backButton.setVisibility(View.GONE);
                        }
                        if (backStack == 3) {
                            titleView.setText(pendingTitle);
                        }
                        break;


                    case 2:
                        String coach = getString(R.string.coach_tab);
                        if (PreferenceStore.getFinancialAdvisor(DashboardParent.this) != null && !PreferenceStore.getFinancialAdvisor(DashboardParent.this).isEmpty()) {
                            coach = PreferenceStore.getFinancialAdvisor(DashboardParent.this);
                        }
                        titleView.setText(coach);
                        backButton.setVisibility(View.GONE);
                        break;


                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab being left goes back to its grey icon, so only one tab shows black at a
                // time.
                tabLayout.getTabAt(tab.getPosition()).setIcon(tabIconsGrey[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Three ids open activities; any other id only closes the drawer. It always returns true,
     * which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.profile) {
            openActivity(ProfileParent.class);

        } else if (id == R.id.change_password) {
            openActivity(ChangePasswordParent.class);

        } else if (id == R.id.announcement) {
            openActivity(AnnouuncementsParent.class);
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings action is consumed without doing anything; other items fall through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps two parallel lists that addFragment grows together, so one position indexes both the
     * fragment and its tab title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> pageTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the added range throws IndexOutOfBoundsException from the list.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }

    /**
     * Starts the given activity with a plain explicit intent, leaving this one below it on the
     * back stack.
     */
    public final void openActivity(Class aClass) {
        Intent i = new Intent(this, aClass);
        startActivity(i);

    }
}
