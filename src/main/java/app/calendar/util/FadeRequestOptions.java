package app.calendar.util;

/**
 * Each override casts the superclass result to FadeRequestOptions, so chained calls keep this
 * type; a result of any other type throws ClassCastException.
 */
public final class FadeRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions options) {
        return (FadeRequestOptions) super.a(options);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b() {
        return (FadeRequestOptions) super.b();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions c_5() {
        return (FadeRequestOptions) super.c_5();
    }

    @Override
    public Object clone() {
        // clone() goes through c_5() instead of Object.clone, so copying follows the same path as
        // the c_5() override and returns this type.
        return (FadeRequestOptions) super.c_5();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions d(Class resourceClass) {
        return (FadeRequestOptions) super.d(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions e(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (FadeRequestOptions) super.e(strategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsample) {
        return (FadeRequestOptions) super.f(downsample);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h() {
        // h() does not call the superclass; it only sets u and returns this same instance, not a
        // copy.
        this.u = true;
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions i() {
        return (FadeRequestOptions) super.i();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions j() {
        return (FadeRequestOptions) super.j();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k() {
        return (FadeRequestOptions) super.k();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions m(int width, int height) {
        return (FadeRequestOptions) super.m(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions n(com.bumptech.glide.Priority priority) {
        return (FadeRequestOptions) super.n(priority);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p(com.bumptech.glide.load.Option option, Object value) {
        return (FadeRequestOptions) super.p(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions q(com.bumptech.glide.load.Key key) {
        return (FadeRequestOptions) super.q(key);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r(boolean flag) {
        return (FadeRequestOptions) super.r(flag);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(boolean flag) {
        return (FadeRequestOptions) super.u(flag);
    }

    /**
     * A public route to super.a that returns this type. RequestManager uses it to wrap options of
     * another type in a new instance.
     */
    public FadeRequestOptions applyRequest(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (FadeRequestOptions) super.a(options);
    }
}
