/*
 * Glide target that puts a loaded bitmap straight into an ImageView and logs success or failure
 * under the tag Magic.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class PhotoLoadTarget extends BitmapImageViewTarget {
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // setResource sets the bitmap directly, so the transition argument is never played.
        setResource(resource);
        Log.d("Magic", "one first loaded");
    }

    public PhotoLoadTarget(AffirmationAdapter loader, ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Only logs. The errorDrawable is not put on the view here.
        Log.d("Magic", "one first failed");
    }
}
