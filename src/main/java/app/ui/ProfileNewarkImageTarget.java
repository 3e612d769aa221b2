/*
 * Glide bitmap target for a profile image. On success it shows the bitmap in its own view and in
 * the profile's main and navigation images, saves it through ProfileNewark.saveProfileImage and
 * stores the returned path with PreferenceStore.setImage; on failure it only logs.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.ProfileNewark;
import com.brilevo.empower.ProfileNewark.ImageLoader;

public class ProfileNewarkImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final ImageLoader owner;

    // Called when the image could not be loaded
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The views and the stored path are left as they were.
        Log.d("Magic", "one first failed");
    }

    // Called with the loaded bitmap
    @Override
    public void onResourceReady(Bitmap resourceBm, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // setResource draws the bitmap into the target view that was given to the constructor.
        setResource(resourceBm);
        Log.d("Magic", "one first loaded");
        owner.profile.mainImage.setImageBitmap(resourceBm);
        owner.profile.navImage.setImageBitmap(resourceBm);
        ProfileNewark newark = this.owner.profile;
        String path = ProfileNewark.saveProfileImage(newark, resourceBm);
        PreferenceStore.setImage(newark, path);
    }

    public ProfileNewarkImageTarget(ImageLoader owner, ImageView target)
    {
        super(target);
        this.owner = owner;
    }
}
