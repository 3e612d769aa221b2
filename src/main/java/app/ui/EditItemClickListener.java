/*
 * Click handler for a checklist row's edit control. It records the row as the fragment's selected
 * index and shows an input dialog prefilled with that item's name. It then wires the dialog's
 * button to EditChecklistClickListener along with the text field and the dialog.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.enrollment.CheckListFragment;
import app.enrollment.EditChecklistClickListener;
import com.brilevo.empower.R;

public class EditItemClickListener implements View.OnClickListener {

    public final CheckListAdapter adapter;
    public final int position;

    public EditItemClickListener(CheckListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    } // END: public EditItemClickListener(...)

    @Override
    public void onClick(View view) {
        final CheckListFragment fragment = adapter.controller;
        // The index is stored on the fragment, and the prefill below reads the item back through
        // it.
        fragment.selectedIndex = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        // A null parent is passed because the view becomes the dialog's content through setView.
        View dialogView = inflater.inflate(R.layout.popup_input_box1, null);
        final EditText editText3 = dialogView.findViewById(R.id.textView3);
        // String.valueOf turns a null name into the visible text "null".
        editText3.setText(String.valueOf(fragment.items.get(fragment.selectedIndex).name));

        TextView popupTitle = dialogView.findViewById(R.id.textView);
        Button updateCheckListItemSubmit = dialogView.findViewById(R.id.ok_button);
        // The button's label is overridden to "Update" in code.
        updateCheckListItemSubmit.setText("Update");
        builder.setView(dialogView);
        builder.setCancelable(true);
        // show() creates and displays the dialog and returns it, so the button listener below is
        // attached to a dialog that is already on screen.
        final AlertDialog dialog1 = builder.show();


        // The dialog is passed along so the submit handler can close it.
        updateCheckListItemSubmit.setOnClickListener(new EditChecklistClickListener(fragment, editText3, dialog1));

    } // END: public void onClick(View view)
}
