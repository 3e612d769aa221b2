/*
 * Takes a bitmap loaded by Glide, shows it in the image view, keeps it on the fragment's app
 * object and writes it to a private file named zoom.jpg. The image directory's absolute path is
 * then stored under the key zoom in the LoginPreferences shared preferences, which are also
 * assigned to PreferenceStore.prefs. A failed load only logs a debug line.
 */
package app.enrollment;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.util.ViewUtils;

import app.ui.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZoomImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public final CourseSlidesFragment fragment;

    public ZoomImageTarget(CourseSlidesFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        setResource(bitmap);
        // The cached reference is the same bitmap the view shows, not a copy.
        fragment.app.cachedBitmap = bitmap;

        Context context = fragment.getActivity();
        // Saves the loaded image to the private image directory and remembers where it is.
        File directory = new ContextWrapper(fragment.getActivity()).getDir("imageDir",
                Context.MODE_PRIVATE);
        File mypath = new File(directory, "zoom.jpg");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(mypath);
            // The bytes are PNG-encoded, and for lossless PNG the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // A write failure is only printed, so the preference below is saved anyway.
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The saved value is the directory's path, and the image sits inside it as zoom.jpg.
        String imagePath = directory.getAbsolutePath();
        ViewUtils.saveString(PreferenceStore.prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE), "zoom", imagePath);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Log.d("Magic", "one first failed");
    }
}
