package app.calendar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager extends com.bumptech.glide.RequestManager {
    @Override
    public com.bumptech.glide.RequestBuilder l(Class resourceClass) {
        // Every builder this manager creates is an ImageRequestBuilder, so the casts in the
        // methods below hold.
        return new ImageRequestBuilder<>(this.c_4, this, resourceClass, this.d);
    }

    @Override
    public com.bumptech.glide.RequestBuilder m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public com.bumptech.glide.RequestBuilder n() {
        // n() uses Drawable as the resource class; p() loads its string model through this path.
        return (ImageRequestBuilder) l(Drawable.class);
    }

    @Override
    public com.bumptech.glide.RequestBuilder p(String model) {
        return (ImageRequestBuilder) n().E(model);
    }

    public RequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public void s(com.bumptech.glide.request.RequestOptions options) {
        // Options of any other type are copied into a new FadeRequestOptions before they are
        // stored, so the superclass always receives that type.
        if (!(options instanceof FadeRequestOptions)) {
            options = new FadeRequestOptions().applyRequest(options);
        }
        super.s(options);
    }
}
