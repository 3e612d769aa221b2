/*
 * A click listener that ignores both its adapter argument and every click.
 */
package app.ui;

import android.view.View;

public class NoOpClickListener4 implements View.OnClickListener {
    public NoOpClickListener4(ChecklistAdapter checklistAdapter) {

    }

    @Override
    public void onClick(View v) {
    }
}
