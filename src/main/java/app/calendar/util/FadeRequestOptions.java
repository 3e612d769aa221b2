package app.calendar.util;

/**
 * Each override casts the superclass result to FadeRequestOptions, so chained calls keep this
 * type; a result of any other type throws ClassCastException.
 */
public final class FadeRequestOptions extends c.c.a.r.f implements Cloneable {
    @Override
    public c.c.a.r.a_2 a(c.c.a.r.a_2 options) {
        return (FadeRequestOptions) super.a(options);
    }

    @Override
    public c.c.a.r.a_2 b() {
        return (FadeRequestOptions) super.b();
    }

    @Override
    public c.c.a.r.a_2 c_5() {
        return (FadeRequestOptions) super.c_5();
    }

    @Override
    public Object clone() {
        // clone() goes through c_5() instead of Object.clone, so copying follows the same path as
        // the c_5() override and returns this type.
        return (FadeRequestOptions) super.c_5();
    }

    @Override
    public c.c.a.r.a_2 d(Class resourceClass) {
        return (FadeRequestOptions) super.d(resourceClass);
    }

    @Override
    public c.c.a.r.a_2 e(c.c.a.n.u.k strategy) {
        return (FadeRequestOptions) super.e(strategy);
    }

    @Override
    public c.c.a.r.a_2 f(c.c.a.n.w.c.l downsample) {
        return (FadeRequestOptions) super.f(downsample);
    }

    @Override
    public c.c.a.r.a_2 h() {
        // h() does not call the superclass; it only sets u and returns this same instance, not a
        // copy.
        this.u = true;
        return this;
    }

    @Override
    public c.c.a.r.a_2 i() {
        return (FadeRequestOptions) super.i();
    }

    @Override
    public c.c.a.r.a_2 j() {
        return (FadeRequestOptions) super.j();
    }

    @Override
    public c.c.a.r.a_2 k() {
        return (FadeRequestOptions) super.k();
    }

    @Override
    public c.c.a.r.a_2 m(int width, int height) {
        return (FadeRequestOptions) super.m(width, height);
    }

    @Override
    public c.c.a.r.a_2 n(c.c.a.g priority) {
        return (FadeRequestOptions) super.n(priority);
    }

    @Override
    public c.c.a.r.a_2 p(c.c.a.n.n option, Object value) {
        return (FadeRequestOptions) super.p(option, value);
    }

    @Override
    public c.c.a.r.a_2 q(c.c.a.n.m key) {
        return (FadeRequestOptions) super.q(key);
    }

    @Override
    public c.c.a.r.a_2 r(boolean flag) {
        return (FadeRequestOptions) super.r(flag);
    }

    @Override
    public c.c.a.r.a_2 u(boolean flag) {
        return (FadeRequestOptions) super.u(flag);
    }

    /**
     * A public route to super.a that returns this type. RequestManager uses it to wrap options of
     * another type in a new instance.
     */
    public FadeRequestOptions applyRequest(c.c.a.r.a_2<?> options) {
        return (FadeRequestOptions) super.a(options);
    }
}
