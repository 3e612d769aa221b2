/*
 * Handles a tap on one student cell. It first stores the bitmap shown in that cell's check image
 * on the shared ApplicationController, then opens CoachMessagesActivity. The intent carries that
 * student's title as "app_user_id" and author plus publisher as "name".
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CoachMessageClickListener implements View.OnClickListener {

    public final StudentCellAdapter adapter;
    public final StudentCellAdapter.StudentCellHolder holder;
    public final ApplicationController controller;
    public final int position;

    public CoachMessageClickListener(StudentCellAdapter adapter,
                                     StudentCellAdapter.StudentCellHolder holder,
                                     ApplicationController controller,
                                     int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the check image to hold a BitmapDrawable; any other drawable type
        // throws ClassCastException here, before the screen is opened.
        BitmapDrawable drawable = (BitmapDrawable) holder.checkImage.getDrawable();
        controller.cachedBitmap = drawable.getBitmap();
        Intent intent = new Intent(adapter.context, CoachMessagesActivity.class);
        intent.putExtra("app_user_id", adapter.students.get(position).title);
        // The two parts are joined with one space, so "A" and "B" give "A B"; an empty part still
        // leaves the space in place.
        intent.putExtra("name", adapter.students.get(position).author + " " + adapter.students.get(position).publisher);
        adapter.context.startActivity(intent);
    }
}
