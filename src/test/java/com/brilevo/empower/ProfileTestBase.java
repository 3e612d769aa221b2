package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps shared by the profile, password and motivation tests.
 */
public abstract class ProfileTestBase extends AppTest {

    /** Opens the drawer of the screen, taps the item and starts the screen it opens. */
    protected <T extends Activity> T openFromDrawer(Activity screen, int item, Class<T> type) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent next = waitForStarted(screen);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(next, type);
    }

    /** Waits for a shown popup with the message and returns it. */
    protected Dialog dialogSaying(String text) {
        waitFor(() -> shownDialog(text) != null);
        return shownDialog(text);
    }

    private static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.textView3);
            if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps OK in the popup with the message. */
    protected void confirm(String text) {
        dialogSaying(text).findViewById(R.id.ok_button).performClick();
    }

    /** Taps the screen's "change photo" link and picks an image in the gallery. */
    protected void pickPhoto(Activity screen) {
        screen.findViewById(R.id.textView2).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** True when the image view shows the photo that the stand-in keeps under the name. */
    protected boolean showsUpload(ImageView view, String name) {
        Drawable drawable = view.getDrawable();
        byte[] data = server.uploads.get(name);
        if (!(drawable instanceof BitmapDrawable) || data == null) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        Bitmap uploaded = BitmapFactory.decodeByteArray(data, 0, data.length);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
    }

    protected int aliasState(String alias) {
        return context().getPackageManager().getComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower." + alias));
    }

    protected JSONObject user(String email) throws JSONException {
        return server.find("users", "email", email);
    }
}
