/*
 * Glide target that receives a loaded profile photo and shows it in its own view and in the
 * profile and navigation photo views. It then saves the photo and stores the result through
 * PreferenceStore.setImage. A failed load only logs, leaving all views as they were.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.Profile;

public class ProfilePhotoTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public final Profile.PhotoHandler owner;

    public ProfilePhotoTarget(Profile.PhotoHandler handler, ImageView imageView) {
        super(imageView);
        this.owner = handler;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Log.d("Magic", "one first failed");
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // setResource puts the bitmap into the view this target was built with.
        setResource(bitmap);
        Log.d("Magic", "one first loaded");
        this.owner.profile.photoView.setImageBitmap(bitmap);
        this.owner.profile.navPhotoView.setImageBitmap(bitmap);
        Profile profile = this.owner.profile;
        PreferenceStore.setImage(profile, Profile.saveProfileImage(profile, bitmap));
    }
}
