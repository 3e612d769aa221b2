/*
 * A click listener that does nothing; the ChecklistAdapter argument is ignored.
 */
package app.ui;

import android.view.View;

public class NoOpClickListener2 implements View.OnClickListener {
    public NoOpClickListener2(ChecklistAdapter checklistAdapter) {
    }

    @Override
    public void onClick(View view) {
    }
}
