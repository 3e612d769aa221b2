/*
 * Volley response listener that parses the reply as JSON and passes it to a ResponseCallback.
 * onFinish is called before parsing, so progress UI is hidden before onSuccess runs. A reply that
 * is not valid JSON instead opens an error dialog, and tapping its text calls the callback's
 * onStart and closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;


import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler implements com.android.volley.Response.Listener {

    public final ResponseCallback callback;
    public final Context context;

    public ResponseHandler(ResponseCallback responseCallback, Context context2) {
        this.callback = responseCallback;
        this.context = context2;
    }

    @Override
    public void onResponse(Object repp) {
        // The cast requires the request to deliver its body as a String.
        String response = (String) repp;

        try {
            Log.d("Response", response);
            this.callback.onFinish();
            JSONObject jsonObject = new JSONObject(response);
            this.callback.onSuccess(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();

            this.callback.onFinish();

            // Response was not valid JSON: show an error dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.DialogTheme);
            // The context must be an Activity, because its layout inflater builds the dialog.
            View inflate = ((Activity) this.context).getLayoutInflater().inflate(R.layout.error_message, null);
            TextView textView = (TextView) inflate.findViewById(R.id.error_text);
            textView.setText(R.string.catch_exception);
            builder.setView(inflate);
            builder.setCancelable(true);
            AlertDialog dialog = builder.show();
            textView.setOnClickListener(new ErrorDialogOkListener(this, dialog));

        }

    }
}
