/*
 * Builds a multipart upload of the signature bitmap held by SignatureProfile. The constructor
 * passes the method, URL and both Volley listeners on to MultipartRequest and keeps the profile.
 * getParams adds the token and program year id from PreferenceStore. getByteData sends
 * profile.signatureBitmap under the "signature" key.
 */
package app.ui;

import android.graphics.Bitmap;

import com.brilevo.empower.SignatureProfile;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.calendar.util.MultipartRequest;
import app.calendar.util.NamedData;

public class SignatureUploadRequest extends MultipartRequest {
    public final SignatureProfile profile;

    public SignatureUploadRequest(SignatureProfile profile, int i, String s, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(i, s, listener, errorListener);
        this.profile = profile;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(profile));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(profile)));

        return params;
    }

    @Override
    public Map<String, NamedData> getByteData() {
        Map<String, NamedData> files = new HashMap<>();
        // The file name comes from the current time in milliseconds, so each call builds a new
        // name.
        String filename = System.currentTimeMillis() + ".png";
        // signatureBitmap must be non-null when the request body is built, or compress throws.
        Bitmap bitmap = profile.signatureBitmap;
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        // The bitmap is compressed at quality 50 into an in-memory stream, and those bytes become
        // the uploaded part.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream2);
        byte[] byteArray2 = byteArrayOutputStream2.toByteArray();
        files.put("signature", new NamedData(filename, byteArray2));
        return files;
    }
}
