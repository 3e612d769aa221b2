package app.calendar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager extends c.c.a.j {
    @Override
    public c.c.a.i l(Class resourceClass) {
        // Every builder this manager creates is an ImageRequestBuilder, so the casts in the
        // methods below hold.
        return new ImageRequestBuilder<>(this.c_4, this, resourceClass, this.d);
    }

    @Override
    public c.c.a.i m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public c.c.a.i n() {
        // n() uses Drawable as the resource class; p() loads its string model through this path.
        return (ImageRequestBuilder) l(Drawable.class);
    }

    @Override
    public c.c.a.i p(String model) {
        return (ImageRequestBuilder) n().E(model);
    }

    public RequestManager(c.c.a.c_2 glide, c.c.a.o.l lifecycle, c.c.a.o.q requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public void s(c.c.a.r.f options) {
        // Options of any other type are copied into a new FadeRequestOptions before they are
        // stored, so the superclass always receives that type.
        if (!(options instanceof FadeRequestOptions)) {
            options = new FadeRequestOptions().applyRequest(options);
        }
        super.s(options);
    }
}
