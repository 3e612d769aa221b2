/*
 * Click handler that shows the popup_logout confirmation dialog over a Dashboard, titled
 * popup_title with the exit question. Cancel is wired to DialogCancelListener3. OK is wired to
 * ConfirmDialogListener, which gets the dialog and a DashboardFinishAction for the same activity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.util.Objects;

public final class DashboardLogoutClickListener implements View.OnClickListener {
  public final Dashboard dashboard;

  public DashboardLogoutClickListener(Dashboard dashboard) {

    this.dashboard = dashboard;
  }

  @Override public final void onClick(View v) {
    Dashboard activity = dashboard;
    // Throws NullPointerException at once if the handler holds no Dashboard.
    Objects.requireNonNull(activity);
    final DashboardFinishAction callback = new DashboardFinishAction(activity);
    androidx.appcompat.app.AlertDialog.Builder popupbuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
    LayoutInflater inflater = activity.getLayoutInflater();
    // With a null parent the root's XML layout attributes are ignored; the annotation silences the
    // lint warning about that.
    @SuppressLint("InflateParams")
    View popupView = inflater.inflate(R.layout.popup_logout, null);
    TextView title = popupView.findViewById(R.id.textView);
    TextView message = popupView.findViewById(R.id.textView3);
    Button okButton = popupView.findViewById(R.id.ok_button);
    Button cancelButton = popupView.findViewById(R.id.cancel_button);
    okButton.setBackgroundColor(Color.WHITE);
    cancelButton.setBackgroundColor(Color.WHITE);
    title.setText(R.string.popup_title);
    message.setText(R.string.are_you_sure_you_to_exit);
    popupbuilder.setView(popupView);
    popupbuilder.setCancelable(true);
    // Listeners are set after show() because both need the dialog it returns; setCancelable(true)
    // also lets the back key dismiss it.
    final androidx.appcompat.app.AlertDialog dialog = popupbuilder.show();
    cancelButton.setOnClickListener(new DialogCancelListener3(dialog));
    okButton.setOnClickListener(new ConfirmDialogListener(callback, dialog));
  }
}
