/*
 * Volley error listener for the signature upload on SignatureProfileNewark. It hides the progress
 * bar and shows a dialog built from popup_message, with text chosen by the error type. Its OK
 * button calls SignatureProfileNewark.uploadSignature again and closes the dialog, so each failure
 * offers another attempt.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.R;
import com.brilevo.empower.SignatureProfileNewark;

public class SignatureErrorDialog implements com.android.volley.Response.ErrorListener {
    public final SignatureProfileNewark screen;

    public SignatureErrorDialog(SignatureProfileNewark screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        error.printStackTrace();
        screen.progressBar.setVisibility(View.GONE);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(screen);
        @SuppressLint("InflateParams") View view = screen.getLayoutInflater().inflate(R.layout.popup_message, null);
        final TextView title = (TextView) view.findViewById(R.id.textView);
        final TextView message = (TextView) view.findViewById(R.id.textView3);
        final Button ok_button = (Button) view.findViewById(R.id.ok_button);
        title.setText(R.string.popup_title);
        // Order matters here. In Volley, NoConnectionError extends NetworkError, so it must be
        // tested before the NetworkError branch to get the no-connection text. Any other error
        // type leaves the layout's default message.
        if (error instanceof com.android.volley.TimeoutError || error instanceof com.android.volley.NoConnectionError) {
            message.setText(R.string.exception_no_connection);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            message.setText(R.string.exception_auth_failure);

        } else if (error instanceof com.android.volley.ServerError) {
            message.setText(R.string.exception_server);

        } else if (error instanceof com.android.volley.NetworkError) {
            message.setText(R.string.exception_network);

        } else if (error instanceof com.android.volley.ParseError) {
            message.setText(R.string.exception_parse);

        }

        builder.setView(view);
        builder.setCancelable(true);

        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // The listener is set after show() because it closes the dialog that show() returns.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureProfileNewark.uploadSignature(screen);
                dialog.cancel();
            }
        });
    }
}
