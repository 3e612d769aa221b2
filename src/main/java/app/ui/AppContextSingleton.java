/*
 * Each construction stores the given Context in the static appContext field and creates a Volley
 * request queue from that context's application context.
 */
package app.ui;

import android.content.Context;

public class AppContextSingleton{

    public static AppContextSingleton instance;
    public static Context appContext;
    public com.android.volley.RequestQueue requestQueue;

    public AppContextSingleton(Context context) {
        appContext = context;
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
    }

}
