/*
 * Receives a bitmap loaded by Glide and shows it in the target view and in the ProfileCoach
 * profile and navigation images, reached through the callback's outer screen. It then saves the
 * bitmap and records the saved name.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.ProfileCoach;

public class ProfileCoachImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public final ProfileCoach.PhotoCallback holder;

    public ProfileCoachImageTarget(ProfileCoach.PhotoCallback listener, ImageView imageView) {
        super(imageView);
        holder = listener;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load only logs; the views and the stored image are left unchanged.
        Log.d("Magic", "one first failed");
    }

    @Override
    public void onResourceReady(Bitmap b, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // Because onResourceReady is overridden, setResource is what puts the bitmap into the
        // ImageView given to the constructor.
        setResource(b);
        Log.d("Magic", "one first loaded");
        holder.outer.profileImage.setImageBitmap(b);
        holder.outer.navProfileImage.setImageBitmap(b);
        // The name returned by saveProfileImage is passed on to PreferenceStore.setImage.
        String name = ProfileCoach.saveProfileImage(holder.outer, b);
        PreferenceStore.setImage(this.holder.outer, name);
    }
}
