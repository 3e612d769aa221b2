/*
 * Opens an exit confirmation dialog over DashboardApplication, built from the popup_logout layout
 * with white buttons and the title and question strings. Confirming runs
 * ApplicationNavigationAction through ActionConfirmListener, which executes the action and then
 * cancels the dialog, while cancelling only closes it.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

public final class LogoutPopupListener2 implements View.OnClickListener {

    public final DashboardApplication application;

    public LogoutPopupListener2(DashboardApplication application) {
        this.application = application;
    }

    @Override
    public final void onClick(View view) {
        DashboardApplication application2 = this.application;
        Action action = new ApplicationNavigationAction(application2);
        AlertDialog.Builder builder = new AlertDialog.Builder(application2);
        View inflate = application2.getLayoutInflater().inflate(R.layout.popup_logout, null);
        TextView textView = (TextView) inflate.findViewById(R.id.textView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textView3);
        Button button = (Button) inflate.findViewById(R.id.ok_button);
        Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
        button.setBackgroundColor(Color.WHITE);
        button2.setBackgroundColor(Color.WHITE);
        textView.setText(R.string.popup_title);
        textView2.setText(R.string.are_you_sure_you_to_exit);
        builder.setView(inflate);
        // The back press can also close the dialog without running the action.
        builder.setCancelable(true);
        // show() creates and displays the dialog, and the returned instance is what the button
        // listeners later close.
        AlertDialog dialog = builder.show();
        button2.setOnClickListener(new CancelDialogClickListener2(dialog));
        button.setOnClickListener(new ActionConfirmListener(action, dialog));
    }
}
