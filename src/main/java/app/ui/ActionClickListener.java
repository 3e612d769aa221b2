/*
 * Wraps an Action as a view click listener, so each click on the view runs the action's execute.
 */
package app.ui;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final Action action;

    public ActionClickListener(Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.execute();
    }
}
