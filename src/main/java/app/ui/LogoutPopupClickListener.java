package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.R;

import app.enrollment.CheckListFragment;
import app.enrollment.ReloadCallback;

/**
 * Shows the popup_logout layout as a confirmation for the checklist item at position.
 */
public class LogoutPopupClickListener implements View.OnClickListener {
    public final CheckListAdapter owner;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CheckListFragment checkListFragment = this.owner.controller;
        // Set before the dialog opens, so the chosen row is already recorded whichever button is
        // pressed.
        checkListFragment.selectedIndex = this.position;
        Activity activity = checkListFragment.getActivity();
        ReloadCallback reloadCallback = new ReloadCallback(checkListFragment);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View inflate = activity.getLayoutInflater().inflate(R.layout.popup_logout, null);
        TextView textView = (TextView) inflate.findViewById(R.id.textView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textView3);
        Button button = (Button) inflate.findViewById(R.id.ok_button);
        Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
        textView.setText(R.string.popup_title);
        textView2.setText(R.string.are_you_sure_you_to_checklist);
        builder.setView(inflate);
        builder.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // Cancel only dismisses; OK gets the ReloadCallback together with the dialog.
        button2.setOnClickListener(new DialogDismissListener2(dialog));
        button.setOnClickListener(new ConfirmCancelListener(reloadCallback, dialog));
    }

    public LogoutPopupClickListener(CheckListAdapter checkListAdapter, int i2) {
        this.owner = checkListAdapter;
        this.position = i2;
    }
}
