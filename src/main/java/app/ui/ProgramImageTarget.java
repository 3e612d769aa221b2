/*
 * Glide target for the RegisterProgram image. When the image loads, it shows it in the ImageView,
 * cancels the pending timeout, writes the bitmap to program.jpg in the app-private imageDir,
 * stores that directory's path and reports success. On failure it cancels the same callbacks and
 * reports failure. Both paths set imageLoadFailed before calling RegisterProgram.onImageLoadDone.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilevo.empower.RegisterProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ProgramImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
  public final RegisterProgram program;

  public ProgramImageTarget(RegisterProgram program, ImageView view) {
    super(view);
    this.program = program;
  }

  @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
    Bitmap imageToStore = resource;
    setResource(imageToStore);
    Log.d("Magic", "one first loaded");
    program.handler.removeCallbacks(program.timeoutRunnable);
    // Passing null removes every pending callback and message on this handler, not only
    // timeoutRunnable.
    program.handler.removeCallbacksAndMessages(null);
    RegisterProgram activity = program;
    Objects.requireNonNull(activity);
    ContextWrapper cw = new ContextWrapper(activity);
    // getDir creates the directory if it does not exist yet.
    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
    File myPath = new File(directory, "program.jpg");

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(myPath);
      // Use the compress method on the BitMap object to write image to the OutputStream
      imageToStore.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // The stored value is the directory's path, not the file's.
    String pathStr = directory.getAbsolutePath();
    PreferenceStore.setImageProgram(activity, pathStr);
    program.imageLoadFailed = false;
    RegisterProgram.onImageLoadDone(program);
  }

  @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
    Log.d("Magic", "one first failed");
    program.handler.removeCallbacks(program.timeoutRunnable);
    program.handler.removeCallbacksAndMessages(null);
    program.imageLoadFailed = true;
    RegisterProgram.onImageLoadDone(program);
  }
}
