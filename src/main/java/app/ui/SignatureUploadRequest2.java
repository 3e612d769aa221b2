/*
 * Multipart Volley request for the signature upload. getParams supplies the token and program year
 * id from PreferenceStore, and getByteData compresses the screen's signatureBitmap into a single
 * "signature" file part. The bitmap is read each time getByteData runs, so signatureBitmap must be
 * non-null by then.
 */
package app.ui;

import android.graphics.Bitmap;

import com.brilevo.empower.SignatureProfileNewark;

import app.calendar.util.MultipartRequest;
import app.calendar.util.NamedData;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SignatureUploadRequest2  extends MultipartRequest{

    public final SignatureProfileNewark screen;

    public SignatureUploadRequest2(SignatureProfileNewark screen, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.screen=screen;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> params=new HashMap<>();
        params.put("token", PreferenceStore.getToken(screen));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(screen)));
        return params;
    }
    @Override
    public Map<String, NamedData> getByteData() {
        Map<String,NamedData> dataMap=new HashMap<>();

        // The file name is the current time in milliseconds with a .png extension, while the bytes
        // below are JPEG at quality 50.
        String profileImageName = System.currentTimeMillis() + ".png";
        Bitmap bitmap = screen.signatureBitmap;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole image is compressed in memory into the byte array sent as the file body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteData = stream.toByteArray();
        dataMap.put("signature",new NamedData(profileImageName,byteData));
        return dataMap;
    }
}
