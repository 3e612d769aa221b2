package com.brilevo.empower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps shared by the profile, password and motivation tests.
 */
public abstract class ProfileTestBase extends AppTest {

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
