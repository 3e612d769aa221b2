/*
 * Glide RequestOptions subclass whose overrides each call the superclass and cast the result, so
 * chained option calls keep the FadeRequestOptions type. The casts hold because these superclass
 * methods return this instance or a clone of it, and a clone keeps the runtime class.
 * RequestManager relies on the type: every options object it stores is a FadeRequestOptions,
 * converted through applyRequest when needed.
 */
package app.calendar.util;

public final class FadeRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public FadeRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Copies the given options' settings onto this instance and returns it for chaining.
        return (FadeRequestOptions) super.apply(options);
    }

    @Override
    public FadeRequestOptions autoClone() {
        // After autoClone, later option calls on this locked instance act on a copy instead of
        // changing it.
        return (FadeRequestOptions) super.autoClone();
    }

    @Override
    public FadeRequestOptions clone() {
        // The copy carries the same settings but is unlocked, so it can be changed freely.
        return (FadeRequestOptions) super.clone();
    }

    @Override
    public FadeRequestOptions decode(Class<?> resourceClass) {
        return (FadeRequestOptions) super.decode(resourceClass);
    }

    @Override
    public FadeRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (FadeRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public FadeRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsample) {
        return (FadeRequestOptions) super.downsample(downsample);
    }

    @Override
    public FadeRequestOptions lock() {
        // lock() returns this same instance, not a copy.
        return (FadeRequestOptions) super.lock();
    }

    @Override
    public FadeRequestOptions optionalCenterCrop() {
        return (FadeRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public FadeRequestOptions optionalCenterInside() {
        return (FadeRequestOptions) super.optionalCenterInside();
    }

    @Override
    public FadeRequestOptions optionalFitCenter() {
        return (FadeRequestOptions) super.optionalFitCenter();
    }

    @Override
    public FadeRequestOptions override(int width, int height) {
        // Fixes the decoded size in pixels instead of taking it from the target.
        return (FadeRequestOptions) super.override(width, height);
    }

    @Override
    public FadeRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (FadeRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> FadeRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (FadeRequestOptions) super.set(option, value);
    }

    @Override
    public FadeRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (FadeRequestOptions) super.signature(key);
    }

    @Override
    public FadeRequestOptions skipMemoryCache(boolean flag) {
        // Passing true makes loads bypass the memory cache.
        return (FadeRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public FadeRequestOptions useAnimationPool(boolean flag) {
        return (FadeRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * A public route to super.apply that returns this type. RequestManager uses it to wrap options of
     * another type in a new instance.
     */
    public FadeRequestOptions applyRequest(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (FadeRequestOptions) super.apply(options);
    }
}
