/*
 * Builds a multipart/form-data body for a Volley request. getBody writes one part per entry of
 * getParams, then one file part per entry of getByteData, then the closing boundary. The boundary
 * is fixed per instance and shared by getBodyContentType and getBody, so the header matches the
 * body. The reply is handed to the listener unparsed.
 */
package app.calendar.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.network.ApiClient;

/**
 * Posts form fields and files as multipart/form-data. Subclasses give the fields through
 * getParams and the files through getByteData.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    private final String boundary = "boundary" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, ApiClient.baseUrl(url), errorListener);
        this.listener = listener;
    }

    /**
     * Returning null, as here, makes getBody write only the text fields and the closing line.
     */
    protected Map<String, NamedData> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is the boundary line, a Content-Disposition line, an empty
                    // line and the value. With one field name=a and no files, the body reads --B,
                    // the header, an empty line, a, then --B--, each line ended by CRLF.
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, NamedData> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, NamedData> entry : files.entrySet()) {
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().name + "\"\r\n\r\n");
                    // The raw bytes follow the part header unchanged; only name and filename are
                    // sent, with no per-part Content-Type line.
                    body.write(entry.getValue().data);
                    write(body, "\r\n");
                }
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Only IOException is caught, and the bytes written so far are then returned; an
            // AuthFailureError from getParams or getByteData leaves the method.
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole NetworkResponse is the result, with a cache entry built from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
