/*
 * Keeps one shared progress Dialog behind a lazily created singleton. The first showProgress call
 * builds and shows the dialog; while one is held, later calls only update its message.
 * dismissDialog or a user cancel tears it down and clears the field, so the next showProgress
 * creates a fresh dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilevo.empower.R;

public class ProgressDialogManager {
    public static ProgressDialogManager instance;
    public Dialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // The dialog's context is a wrapper around the context it was built with. Its base
                // context is checked so that dismiss is not called for an Activity that is
                // finishing or destroyed.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();

                Log.d("HAH", context.getClass().getSimpleName());

                if (context instanceof Activity) {

                    Activity act = (Activity) context;
                    // When the Activity is finishing or destroyed, dismiss is skipped, but the
                    // field is still cleared below, so the dialog is dropped without being
                    // dismissed.
                    if (!act.isFinishing() && !act.isDestroyed()) {

                        try {
                            dialog.dismiss();
                            dialog = null;
                        } catch (final Exception e) {
                            // Ignore exception
                        }
                    }
                } else {
                    try {
                        dialog.dismiss();
                        dialog = null;

                    } catch (final Exception e) {
                        // Ignore exception
                    }
                }
            }

            // This runs even when the dialog was not showing, so a hidden dialog is also
            // forgotten.
            dialog = null;
        }
    }

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    public void showProgress(final Context activity, final int message, boolean isCancellable, final Action callback) {
        // When a dialog is already held, only its text changes; this call's cancellable flag and
        // callback are ignored.
        if (dialog == null) {
            dialog = new Dialog(activity);
            Log.d("Inside", "");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_bar_dialog);
            ProgressBar progress_bar = dialog.findViewById(R.id.progress_bar);
            TextView progress_text = dialog.findViewById(R.id.progress_text);
            // message is a string resource id, which setText(int) resolves to text.
            progress_text.setText(message);
            progress_text.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setIndeterminate(true);
            dialog.setCancelable(isCancellable);
            dialog.setCanceledOnTouchOutside(isCancellable);
            // When cancelling is allowed, a back press or outside touch clears the field before
            // the callback runs, so the callback may call showProgress to open a new dialog.
            // callback must be non-null for this path.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (ProgressDialogManager.this.dialog != null) {
                        ProgressDialogManager.this.dialog.dismiss();
                        ProgressDialogManager.this.dialog = null;
                    }

                    callback.execute();
                }
            });

            dialog.show();
        } else {
            TextView progress_text = dialog.findViewById(R.id.progress_text);
            progress_text.setText(message);
        }
    }


}
