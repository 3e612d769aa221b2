/*
 * Thin static wrappers over Android calls, each doing one or two steps so screens can share them:
 * preference writes, layout inflation, menu visibility, RecyclerView setup, building and logging
 * text, and decoding an image file. The helpers hold no state; everything they touch is passed in,
 * and a null argument fails at the first call made on it.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.model.ApplicationStep;

/**
 * Small view, preference and text helpers shared by the screens.
 */
public class ViewUtils {

    /**
     * Builds the ComponentName from the package and class name strings, then applies state and
     * flags through the given PackageManager.
     */
    public static void setComponentEnabled(String pkg, String cls, PackageManager packageManager, int state, int flags) {
        packageManager.setComponentEnabledSetting(new ComponentName(pkg, cls), state, flags);
    }

    /**
     * commit writes to storage before returning, and its boolean result is not passed on to the
     * caller.
     */
    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void saveString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Uses the parent's context for the inflater, while root and attach go straight to
     * LayoutInflater.inflate; with attach false the view gets layout params from root but is not
     * added to it.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static void addStep(String label, int position, boolean selected, List<ApplicationStep> records) {
        records.add(new ApplicationStep(label, position, selected));
    }

    /**
     * findItem returns null for an id not in the menu, and the call on it then throws, so both ids
     * must be present.
     */
    public static void setItemsVisible(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }

    public static View findActionView(Menu menu, int itemId, int viewId) {
        return menu.findItem(itemId).getActionView().findViewById(viewId);
    }

    /**
     * Sets the progress bar visibility and returns a new, empty map for request parameters, doing
     * both steps in one call.
     */
    public static HashMap<String, String> createParams(ProgressBar progressBar, int visibility) {
        progressBar.setVisibility(visibility);
        return new HashMap<>();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static void setItemAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void disableNestedScrolling(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static void appendAndSetText(StringBuilder builder, String text, TextView textView) {
        textView.setText(builder.append(text).toString());
    }

    /**
     * Logs the builder with the value appended and hands back a new builder for the next line.
     */
    public static StringBuilder logAndRestart(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
        return new StringBuilder();
    }

    /**
     * Unlike logAndRestart, this appends to the caller's builder itself, so the value stays in it
     * after logging.
     */
    public static void log(StringBuilder builder, int value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static void setTextColor(Context context, int color, TextView textView) {
        textView.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Plain string concatenation: concat("Step ", 3) gives "Step 3".
     */
    public static String concat(String text, int value) {
        return text + value;
    }

    /** Decodes an image file and closes the stream, whether or not the decode succeeds. */
    public static Bitmap decodeFile(File file) throws FileNotFoundException {
        // A missing file throws here, before the try, so in that case there is no stream to close.
        FileInputStream in = new FileInputStream(file);
        try {
            // decodeStream returns null, not an exception, when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
