package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Steps that the account and push tests share.
 */
public abstract class AccountSteps extends AppTest {

    /** Starts the app with no stored login and returns the login screen it opens. */
    LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Waits for a message popup whose text contains the given words and returns it. */
    Dialog waitForPopup(String words) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.isShowing() ? dialog.findViewById(R.id.textView3) : null;
                if (text != null && text.getText().toString().contains(words)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    void clickOk(Dialog dialog) {
        dialog.findViewById(R.id.ok_button).performClick();
    }

    /** Opens the activity's end drawer and taps the item. */
    Intent tapDrawerItem(Activity activity, int itemId) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertDrawerOpens(Activity activity, Map<Integer, Class<?>> items) {
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            Intent next = tapDrawerItem(activity, item.getKey());
            assertNotNull(activity.getResources().getResourceEntryName(item.getKey()), next);
            assertEquals(item.getValue().getName(), name(next));
        }
    }

}
