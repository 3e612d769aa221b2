package app.ui;

import android.content.Context;

public class AppContextSingleton{

    public static AppContextSingleton instance;
    public static Context appContext;
    public c.a.b.p requestManager;

    public AppContextSingleton(Context context) {
        // appContext is static, so each new construction replaces it for all instances.
        appContext = context;
        if (requestManager == null) {
            requestManager = b.t.a_2.R(context.getApplicationContext());
        }
        this.requestManager = requestManager;
    }

}
