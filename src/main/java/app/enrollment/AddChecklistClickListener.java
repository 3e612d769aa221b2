/*
 * Handles the OK tap of the add-checklist dialog. It copies the typed text into the fragment's
 * itemName. Empty text shows a toast and leaves the dialog open; whitespace-only text is not
 * rejected. Any other text starts the add request and closes the dialog.
 */
package app.enrollment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brilevo.empower.R;

public class AddChecklistClickListener implements View.OnClickListener {
    public final CheckListFragment checklistFragment;
    public final EditText nameInput;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View v) {
        checklistFragment.itemName = nameInput.getText().toString();
        if (checklistFragment.itemName.equals("")) {
            Toast.makeText(checklistFragment.getActivity(), checklistFragment.getString(R.string.enter_checklist_name), Toast.LENGTH_SHORT).show();
        } else {
            // itemName has to be set before this call, because addChecklistItem reads the name
            // from the fragment rather than taking it as an argument.
            CheckListFragment.addChecklistItem(checklistFragment);
            dialog.cancel();
        }


    }

    public AddChecklistClickListener(CheckListFragment checklistFragment, EditText nameInput, androidx.appcompat.app.AlertDialog dialog) {
        this.checklistFragment = checklistFragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }
}
