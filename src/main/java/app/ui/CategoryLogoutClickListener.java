/*
 * Click handler that shows a confirmation popup over QuestionCategory, using the popup_logout
 * layout with the popup_title and exit-question strings. The cancel button gets
 * DialogCancelClickListener2. The OK button gets DialogCancelClickListener3, built from the dialog
 * and a QuestionCategoryCallback for the same activity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.brilevo.empower.QuestionCategory;
import com.brilevo.empower.R;

import java.util.Objects;

public final class CategoryLogoutClickListener implements View.OnClickListener {
  public final QuestionCategory category;

  public CategoryLogoutClickListener(QuestionCategory category) {

    this.category = category;
  }

  @Override public final void onClick(View v) {
    QuestionCategory activity = category;
    // Throws NullPointerException at the click if the handler holds no activity.
    Objects.requireNonNull(activity);
    final QuestionCategoryCallback callback = new QuestionCategoryCallback(activity);
    androidx.appcompat.app.AlertDialog.Builder popupbuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
    LayoutInflater inflater = activity.getLayoutInflater();
    // Inflated with no parent, so the root's layout attributes from XML are not applied; the
    // annotation silences that lint warning.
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
    // show() builds, displays and returns the dialog; the button listeners are attached afterwards
    // because both need it.
    final androidx.appcompat.app.AlertDialog dialog = popupbuilder.show();
    cancelButton.setOnClickListener(new DialogCancelClickListener2(dialog));
    okButton.setOnClickListener(new DialogCancelClickListener3(callback, dialog));
  }
}
