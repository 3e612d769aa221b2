/*
 * Glide RequestManager subclass that makes builders ImageRequestBuilders and stored options
 * FadeRequestOptions. as() builds the builder directly, asDrawable goes through as, and
 * load(String) goes through asDrawable. setRequestOptions keeps a FadeRequestOptions as given and
 * copies any other options onto a new one first.
 */
package app.calendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager extends com.bumptech.glide.RequestManager {
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes its own Glide and context, so every builder from this manager shares them.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        // asDrawable() uses Drawable as the resource class; load(String) loads its string model
        // through this path.
        return (ImageRequestBuilder<Drawable>) as(Drawable.class);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String model) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(model);
    }

    public RequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (!(options instanceof FadeRequestOptions)) {
            // For example, a plain RequestOptions with a size override becomes a
            // FadeRequestOptions with that same override.
            options = new FadeRequestOptions().applyRequest(options);
        }
        super.setRequestOptions(options);
    }
}
