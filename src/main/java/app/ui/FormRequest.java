/*
 * A Volley string request that sends form-encoded UTF-8 fields, returning the map from the
 * constructor as the request's parameters.
 */
package app.ui;

import java.util.Map;

public class FormRequest extends com.android.volley.toolbox.StringRequest {
    public final Map headers;

    public FormRequest(int i, String str, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, Map map) {
        super(i, str, listener, errorListener);
        this.headers = map;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes these parameters into the body of POST and PUT requests.
        return this.headers;
    }
}
