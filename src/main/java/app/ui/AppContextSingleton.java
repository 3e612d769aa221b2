package app.ui;

import android.content.Context;

public class AppContextSingleton{

    public static AppContextSingleton instance;
    public static Context appContext;
    public com.android.volley.RequestQueue requestManager;

    public AppContextSingleton(Context context) {
        // appContext is static, so each new construction replaces it for all instances.
        appContext = context;
        if (requestManager == null) {
            requestManager = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        this.requestManager = requestManager;
    }

}
