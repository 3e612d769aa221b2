/*
 * Glide target for the parent's profile photo. Once the bitmap is ready, it fills this target's
 * view and the owner's photoView and navPhotoView, then saves the bitmap with
 * ProfileParent.saveProfileImage and stores the result through PreferenceStore.setImage.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.brilevo.empower.ProfileParent;

public class ProfileParentImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

    public final ProfileParent.PhotoLoader owner;

    public ProfileParentImageTarget(ProfileParent.PhotoLoader owner, ImageView v){
        super(v);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

        setResource(bitmap);
        Log.d("Magic", "one first loaded");

        owner.parent.photoView.setImageBitmap(bitmap);
        owner.parent.navPhotoView.setImageBitmap(bitmap);

        PreferenceStore.setImage(owner.parent, ProfileParent.saveProfileImage(owner.parent, bitmap));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load only logs; the views and the stored image stay as they were.
        Log.d("Magic", "one first failed");

    }
}
