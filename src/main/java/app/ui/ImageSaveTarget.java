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

/**
 * Writes the loaded bitmap to the app's private "imageDir" as program.jpg, then reports this image
 * as loaded to LoginActivity.
 */
public class ImageSaveTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public final LoginActivity activity;

    public ImageSaveTarget(LoginActivity activity, ImageView v){
        super(v);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

        Bitmap bitmap = resource;
        setResource(bitmap);
        Log.d("Magic", "one first loaded");

        ContextWrapper cw = new ContextWrapper(activity);

        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"program.jpg");
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            saved = written;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
        }

        // Stores the directory path, not the file path, so readers must append "program.jpg"
        // themselves. Stored even when the write failed; readers skip a missing file.
        PreferenceStore.setImageProgram(activity, directory.getAbsolutePath());
        if (!saved) {
            // A failed or partial write is removed and reported like a failed download.
            mypath.delete();
            activity.downloadFailed = true;
        }
        activity.imageThreeLoaded = true;
        LoginActivity.onImageLoaded(activity);
    }


    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Log.d("Magic", "one first failed");
        activity.imageThreeLoaded = true;
        activity.downloadFailed = true;
        LoginActivity.onImageLoaded(activity);
    }
}
