package app.calendar.util;

import android.content.Context;

/**
 * Each override casts the superclass result back to ImageRequestBuilder, so chained calls keep
 * this type; any other result throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends c.c.a.i implements Cloneable {
    @Override
    public c.c.a.i D(Object model) {
        // D and E both go through F, so Object and String models take the same path.
        return (ImageRequestBuilder) F(model);
    }

    @Override
    public c.c.a.i E(String model) {
        return (ImageRequestBuilder) F(model);
    }

    @Override
    public c.c.a.r.a_2 a(c.c.a.r.a_2 options) {
        // a() delegates to super.w_3, not super.a, so both entry points apply options in the same
        // way.
        return (ImageRequestBuilder) super.w_3(options);
    }

    @Override
    public c.c.a.r.a_2 d(Class resourceClass) {
        return (ImageRequestBuilder) super.d(resourceClass);
    }

    @Override
    public c.c.a.r.a_2 e(c.c.a.n.u.k strategy) {
        return (ImageRequestBuilder) super.e(strategy);
    }

    @Override
    public c.c.a.r.a_2 f(c.c.a.n.w.c.l downsample) {
        return (ImageRequestBuilder) super.f(downsample);
    }

    @Override
    public c.c.a.r.a_2 i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public c.c.a.r.a_2 j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public c.c.a.r.a_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public c.c.a.r.a_2 m(int width, int height) {
        return (ImageRequestBuilder) super.m(width, height);
    }

    @Override
    public c.c.a.r.a_2 n(c.c.a.g priority) {
        return (ImageRequestBuilder) super.n(priority);
    }

    @Override
    public c.c.a.r.a_2 p(c.c.a.n.n option, Object value) {
        return (ImageRequestBuilder) super.p(option, value);
    }

    @Override
    public c.c.a.r.a_2 q(c.c.a.n.m key) {
        return (ImageRequestBuilder) super.q(key);
    }

    @Override
    public c.c.a.r.a_2 r(boolean flag) {
        return (ImageRequestBuilder) super.r(flag);
    }

    @Override
    public c.c.a.r.a_2 u(boolean flag) {
        return (ImageRequestBuilder) super.u(flag);
    }

    @Override
    public c.c.a.i v(c.c.a.r.e listener) {
        return (ImageRequestBuilder) super.v(listener);
    }

    @Override
    public c.c.a.i w_3(c.c.a.r.a_2 options) {
        return (ImageRequestBuilder) super.w_3(options);
    }

    /**
     * Passes every argument straight to the superclass; this class adds no state of its own.
     */
    public ImageRequestBuilder(c.c.a.c_2 glide, c.c.a.j requestManager, Class transcodeClass, Context context) {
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
