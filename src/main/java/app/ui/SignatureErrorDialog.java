package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.R;
import com.brilevo.empower.SignatureProfileNewark;

/**
 * Error listener for the signature upload. It shows a message chosen by error type, and OK retries
 * the upload.
 */
public class SignatureErrorDialog implements c.a.b.q.a_2 {
    public final SignatureProfileNewark screen;

    public SignatureErrorDialog(SignatureProfileNewark screen) {
        this.screen = screen;
    }

    @Override
    public void a(c.a.b.u error) {

        error.printStackTrace();
        b.b.c.g.a_2 builder = new b.b.c.g.a_2(screen);
        @SuppressLint("InflateParams") View view = screen.getLayoutInflater().inflate(R.layout.popup_message, null);
        final TextView title = (TextView) view.findViewById(R.id.textView);
        final TextView message = (TextView) view.findViewById(R.id.textView3);
        final Button ok_button = (Button) view.findViewById(R.id.ok_button);
        title.setText(R.string.popup_title);
        // Checks run in order and the first match wins. An error of no listed type leaves the
        // layout's default message text.
        if (error instanceof c.a.b.t || error instanceof c.a.b.m) {
            message.setText(R.string.exception_no_connection);
        } else if (error instanceof c.a.b.a_2) {
            message.setText(R.string.exception_auth_failure);

        } else if (error instanceof c.a.b.s) {
            message.setText(R.string.exception_server);

        } else if (error instanceof c.a.b.k) {
            message.setText(R.string.exception_network);

        } else if (error instanceof c.a.b.n) {
            message.setText(R.string.exception_parse);

        }

        builder.a.k = view;
        builder.a.f = true;

        b.b.c.g dialog = builder.b();
        // Each OK press starts one new upload, then cancels the dialog.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureProfileNewark.uploadSignature(screen);
                dialog.cancel();
            }
        });
    }
}
