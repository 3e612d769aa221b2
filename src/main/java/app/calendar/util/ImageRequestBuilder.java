package app.calendar.util;

import android.content.Context;

/**
 * Each override casts the superclass result back to ImageRequestBuilder, so chained calls keep
 * this type; any other result throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder implements Cloneable {
    @Override
    public com.bumptech.glide.RequestBuilder D(Object model) {
        // D and E both go through F, so Object and String models take the same path.
        return (ImageRequestBuilder) F(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder E(String model) {
        return (ImageRequestBuilder) F(model);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions options) {
        // a() delegates to super.w_3, not super.a, so both entry points apply options in the same
        // way.
        return (ImageRequestBuilder) super.w_3(options);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions d(Class resourceClass) {
        return (ImageRequestBuilder) super.d(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.e(strategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsample) {
        return (ImageRequestBuilder) super.f(downsample);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions m(int width, int height) {
        return (ImageRequestBuilder) super.m(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions n(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder) super.n(priority);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p(com.bumptech.glide.load.Option option, Object value) {
        return (ImageRequestBuilder) super.p(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions q(com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder) super.q(key);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r(boolean flag) {
        return (ImageRequestBuilder) super.r(flag);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(boolean flag) {
        return (ImageRequestBuilder) super.u(flag);
    }

    @Override
    public com.bumptech.glide.RequestBuilder v(com.bumptech.glide.request.RequestListener listener) {
        return (ImageRequestBuilder) super.v(listener);
    }

    @Override
    public com.bumptech.glide.RequestBuilder w_3(com.bumptech.glide.request.BaseRequestOptions options) {
        return (ImageRequestBuilder) super.w_3(options);
    }

    /**
     * Passes every argument straight to the superclass; this class adds no state of its own.
     */
    public ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Narrows the return type so a copy keeps the TranscodeType parameter.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> c_5() {
        return (ImageRequestBuilder) super.c_5();
    }

    @Override
    public Object clone() {
        // clone() reuses c_5(), so both copy paths return an ImageRequestBuilder.
        return c_5();
    }
}
