/*
 * Handles a failed Volley request by telling the ResponseCallback the request ended, then showing
 * a cancelable popup whose message depends on the error type. The popup's OK button calls the
 * callback's onRetry, and both buttons close the popup.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.R;

public class ErrorPopupListener implements com.android.volley.Response.ErrorListener {
    public final ResponseCallback callback;
    /**
     * Must be an Activity, because its layout inflater is reached through a cast that fails
     * otherwise.
     */
    public final Context context;

    public ErrorPopupListener(ResponseCallback responseCallback, Context context2) {
        this.callback = responseCallback;
        this.context = context2;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        // onFinish runs before the popup is built, so loading state ends even if the popup cannot
        // be shown.
        this.callback.onFinish();
        volleyError.printStackTrace();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View inflate = ((Activity) this.context).getLayoutInflater().inflate(R.layout.popup_message_cancalable, null);
        TextView textView = (TextView) inflate.findViewById(R.id.textView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textView3);
        final Button button = (Button) inflate.findViewById(R.id.ok_button);
        final Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
        textView.setText(R.string.popup_title);
        // Order matters: NoConnectionError is a subclass of NetworkError in Volley, so it must be
        // tested before the NetworkError branch to get its own message. An error that matches no
        // branch keeps the layout's own text in textView3.
        if ((volleyError instanceof com.android.volley.TimeoutError) || (volleyError instanceof com.android.volley.NoConnectionError)) {
            textView2.setText(R.string.exception_no_connection);
        } else if (volleyError instanceof com.android.volley.AuthFailureError) {
            textView2.setText(R.string.exception_auth_failure);
        } else if (volleyError instanceof com.android.volley.ServerError) {
            textView2.setText(R.string.exception_server);
        } else if (volleyError instanceof com.android.volley.NetworkError) {
            textView2.setText(R.string.exception_network);
        } else if (volleyError instanceof com.android.volley.ParseError) {
            textView2.setText(R.string.exception_parse);
        }
        builder.setView(inflate);
        builder.setCancelable(true);
        // show() builds and displays the dialog, and the returned instance is the one the button
        // listeners close.
        final AlertDialog create = builder.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Retry is requested before the popup closes.
                ErrorPopupListener.this.callback.onRetry();
                create.cancel();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                create.cancel();
            }
        });
    }
}
