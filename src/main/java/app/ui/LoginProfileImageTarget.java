/*
 * Glide target for the login screen's profile image. It shows the downloaded bitmap, saves it as
 * profile.jpg in the app's private imageDir and then reports to LoginActivity. Success and failure
 * both set imageOneLoaded and call LoginActivity.onImageLoaded. downloadFailed is raised when
 * either the load or the save fails, so the activity learns whether this image is usable.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class LoginProfileImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final LoginActivity activity;

    public LoginProfileImageTarget(LoginActivity loginActivity, ImageView imageView) {
        super(imageView);
        this.activity = loginActivity;
    }

    @Override
    public void onResourceReady(Bitmap obj, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bitmap = obj;
        setResource(bitmap);
        Log.d("Magic", "one first loaded");
        LoginActivity loginActivity2 = this.activity;
        Objects.requireNonNull(loginActivity2);
        ContextWrapper contextWrapper = new ContextWrapper(loginActivity2);
        File dir = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(dir, "profile.jpg");
        FileOutputStream fileOutputStream = null;
        boolean saved = false;

        try {
            fileOutputStream = new FileOutputStream(file);
            // compress writes PNG data, for which the quality value 100 has no effect. saved
            // becomes true only if compress returns true and flush and close do not throw.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            saved = written;
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // PreferenceStore gets the directory path, not the file path, and it gets it even when the
        // write failed.
        PreferenceStore.setImage(loginActivity2, dir.getAbsolutePath());
        if (!saved) {
            // A failed or partial write is removed and reported like a failed download.
            file.delete();
            this.activity.downloadFailed = true;
        }
        this.activity.imageOneLoaded = true;
        LoginActivity.onImageLoaded(this.activity);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        Log.d("Magic", "one first failed");
        LoginActivity loginActivity = this.activity;
        loginActivity.imageOneLoaded = true;
        loginActivity.downloadFailed = true;
        LoginActivity.onImageLoaded(this.activity);
    }
}
