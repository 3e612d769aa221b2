package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;

/**
 * Steps shared by the tests of the student home: log in to the home screen, pick a tab and read
 * the stand-in's lists.
 */
public abstract class HomeTest extends AppTest {

    /** Logs in as a seeded student and opens the home screen the login leads to. */
    protected Dashboard home(String email, String password) {
        return loginTo(email, password, R.id.sign_in, Dashboard.class);
    }

    /** Taps the tab with this title and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(Dashboard home, String title) {
        int index = home.pagerAdapter.titles.indexOf(title);
        home.tabLayout.getTabAt(index).select();
        // The pager scrolls to the page while the clock runs; the page reloads what it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForRequests();
        assertEquals(index, home.viewPager.getCurrentItem());
        return (T) home.pagerAdapter.fragments.get(index);
    }

    /** The entries of a stand-in list whose field has the value. */
    protected JSONArray entries(String list, String field, Object value) {
        try {
            JSONArray result = new JSONArray();
            JSONArray all = server.list(list);
            for (int i = 0; i < all.length(); i++) {
                if (String.valueOf(value).equals(all.getJSONObject(i).optString(field))) {
                    result.put(all.getJSONObject(i));
                }
            }
            return result;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The first entry of a stand-in list whose field has the value, or null. */
    protected JSONObject stored(String list, String field, Object value) {
        JSONArray found = entries(list, field, value);
        return found.length() == 0 ? null : found.optJSONObject(0);
    }

    /** Adds an entry to a list of the stand-in, as the server's data would hold it. */
    protected void arrange(String list, String json) {
        try {
            server.list(list).put(new JSONObject(json));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
