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
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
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
        // themselves.
        PreferenceStore.setImageProgram(activity, directory.getAbsolutePath());
        // Runs even when the write above failed, because write errors are only printed.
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
