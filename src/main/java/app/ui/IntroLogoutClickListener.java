/*
 * Click listener that builds and shows a two-button dialog from the popup_logout layout on the
 * intro screen. The ok button runs an IntroNavigateAction through ActionDialogListener, and the
 * cancel button is handled by DialogCancelListener4.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.brilevo.empower.ApplicationIntro;
import com.brilevo.empower.R;

public final class IntroLogoutClickListener implements View.OnClickListener {

    public final ApplicationIntro activity;

    @Override
    public final void onClick(View v) {

        ApplicationIntro activity = this.activity;


        IntroNavigateAction introNavigateAction = new IntroNavigateAction(activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        // Inflated with no parent, because the dialog supplies the container once setView is
        // called.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.popup_logout, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.textView);
        TextView subTitleView = (TextView) dialogView.findViewById(R.id.textView3);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        okButton.setBackgroundColor(Color.WHITE);
        cancelButton.setBackgroundColor(Color.WHITE);
        titleView.setText(R.string.popup_title);
        subTitleView.setText(R.string.are_you_sure_you_to_exit);
        builder.setView(dialogView);
        // Cancelable, so Back or a tap outside the dialog closes it without running the action.
        builder.setCancelable(true);
        // show() creates and displays the dialog. The button listeners are attached after it
        // because each one takes this dialog instance.
        androidx.appcompat.app.AlertDialog alertDialog = builder.show();
        cancelButton.setOnClickListener((new DialogCancelListener4(alertDialog)));
        okButton.setOnClickListener((new ActionDialogListener(introNavigateAction, alertDialog)));
    }

    public IntroLogoutClickListener(ApplicationIntro activity) {
        this.activity = activity;
    }
}
