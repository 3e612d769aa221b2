/*
 * Click handler that shows an exit confirmation dialog over ApplicationQuestionAnswerActivity. The
 * cancel button closes the dialog through DialogCancelHandler. The confirm button goes through
 * ConfirmDialogClickListener with a QuestionAnswerExitAction built for the same activity.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.R;

import java.util.Objects;

public final class LogoutClickListener implements View.OnClickListener {

    public final ApplicationQuestionAnswerActivity activity;

    public LogoutClickListener(ApplicationQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final ApplicationQuestionAnswerActivity this2 = activity;
        // A null activity fails fast here, before any view is inflated.
        Objects.requireNonNull(this2);
        // The exit action is built before the dialog exists and is wired to the confirm button
        // only after show() returns the dialog.
        QuestionAnswerExitAction callback = new QuestionAnswerExitAction(this2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this2);
        LayoutInflater inflater = this2.getLayoutInflater();
        // The layout supplies the title, message and both buttons by id, so changing popup_logout
        // means keeping textView, textView3, ok_button and cancel_button.
        View dialogView = inflater.inflate(R.layout.popup_logout, null);
        final TextView popupTitle = dialogView.findViewById(R.id.textView);
        final TextView popupMessage = dialogView.findViewById(R.id.textView3);
        Button popupConfirmButton = dialogView.findViewById(R.id.ok_button);
        Button popupCancelButton = dialogView.findViewById(R.id.cancel_button);
        // Both buttons get a white background set in code.
        popupConfirmButton.setBackgroundColor(Color.WHITE);
        popupCancelButton.setBackgroundColor(Color.WHITE);

        popupTitle.setText(R.string.popup_title);
        popupMessage.setText(R.string.are_you_sure_you_to_exit);

        builder.setView(dialogView);
        // Because the dialog is cancelable, Back or an outside tap closes it without running the
        // exit action.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.show();

        // Listeners are attached after show() because both handlers need the dialog instance it
        // returns.
        popupCancelButton.setOnClickListener(new DialogCancelHandler(dialog));
        popupConfirmButton.setOnClickListener(new ConfirmDialogClickListener(callback, dialog));
    }
}
