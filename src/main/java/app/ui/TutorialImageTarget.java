/*
 * Glide bitmap target for a tutorial slide's ImageView. On success it puts the bitmap into the
 * view. On failure it only logs, and because super is not called, no error drawable is set. The
 * TutorialSlides argument is accepted but not stored.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.TutorialSlides;

public class TutorialImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public TutorialImageTarget(TutorialSlides tutorialSlides, ImageView vi) {
        super(vi);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Log.d("Magic", "one first failed");
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        setResource(resource);
    }
}
