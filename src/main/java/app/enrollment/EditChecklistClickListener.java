/*
 * Handles the OK tap of the rename dialog. It copies the typed text into the fragment's itemName.
 * Empty text shows a toast and leaves the dialog open; whitespace-only text is not rejected. Any
 * other text starts the rename request for the selected row and closes the dialog.
 */
package app.enrollment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brilevo.empower.R;

public class EditChecklistClickListener implements View.OnClickListener {
    public final CheckListFragment checklistFragment;
    public final EditText nameInput;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View v) {
        checklistFragment.itemName = nameInput.getText().toString();
        if (checklistFragment.itemName.equals("")) {
            Toast.makeText(checklistFragment.getActivity(), checklistFragment.getString(R.string.enter_checklist_name), Toast.LENGTH_SHORT).show();
        } else {
            // itemName is set first because updateChecklistItemName reads it from the fragment,
            // along with selectedIndex, instead of taking arguments.
            CheckListFragment.updateChecklistItemName(checklistFragment);
            dialog.cancel();
        }
    }

    public EditChecklistClickListener(CheckListFragment checklistFragment, EditText nameInput, androidx.appcompat.app.AlertDialog dialog) {
        this.checklistFragment = checklistFragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }
}
