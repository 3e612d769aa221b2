/*
 * When a student cell is clicked, stores that cell's image bitmap on the ApplicationController. It
 * then opens the Motivation screen with the student's id and name as extras.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.Motivation;

public class MotivationOpenListener implements View.OnClickListener {
    public final StudentCellAdapter adapter;
    public final ApplicationController controller;
    public final StudentCellAdapter.StudentCellHolder holder;
    /**
     * The adapter position captured when the listener was made; it indexes adapter.students at
     * click time.
     */
    public final int position;

    public MotivationOpenListener(StudentCellAdapter studentCellAdapter, StudentCellAdapter.StudentCellHolder studentCellHolder, ApplicationController applicationController, int i) {
        this.adapter = studentCellAdapter;
        this.holder = studentCellHolder;
        this.controller = applicationController;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The image must be a BitmapDrawable or the cast throws; the bitmap is passed on through
        // the controller's field, not the intent.
        this.controller.cachedBitmap = ((BitmapDrawable) this.holder.checkImage.getDrawable()).getBitmap();
        Intent intent = new Intent(this.adapter.context, Motivation.class);
        // app_user_id comes from title. name joins author and publisher with one space, so "first"
        // and "last" give "first last".
        intent.putExtra("app_user_id", this.adapter.students.get(this.position).title);
        intent.putExtra("name", this.adapter.students.get(this.position).author + " " + this.adapter.students.get(this.position).publisher);
        this.adapter.context.startActivity(intent);
    }
}
