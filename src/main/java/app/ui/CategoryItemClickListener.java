/*
 * Click handler for a student row. It puts the row's image on the ApplicationController and opens
 * CoachMessagesActivity with the student's id and name as extras.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CategoryItemClickListener implements View.OnClickListener {
  public final StudentCellAdapter.StudentCellHolder holder;
  public final ApplicationController controller;
  public final int position;
  public final StudentCellAdapter adapter;

  public CategoryItemClickListener(StudentCellAdapter adapter,
      StudentCellAdapter.StudentCellHolder holder, ApplicationController controller,
      int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.controller = controller;
    this.position = position;
  }

  @Override public void onClick(View v) {
    // The image view must hold a BitmapDrawable, or this cast throws ClassCastException.
    BitmapDrawable t = (BitmapDrawable) holder.checkImage.getDrawable();
    // The bitmap travels on the controller, not in the Intent.
    controller.cachedBitmap = t.getBitmap();
    Intent i = new Intent(adapter.context, CoachMessagesActivity.class);
    i.putExtra("app_user_id", adapter.students.get(position).title);
    // name joins author and publisher with one space, so "X" and "Y" give "X Y".
    i.putExtra("name",
        adapter.students.get(position).author + " " + adapter.students.get(position).publisher);
    adapter.context.startActivity(i);
  }
}
