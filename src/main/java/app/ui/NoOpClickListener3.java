/*
 * Click listener that ignores every click. The adapter argument is not stored.
 */
package app.ui;

import android.view.View;

public class NoOpClickListener3 implements View.OnClickListener {
    public NoOpClickListener3(ChecklistAdapter adapter) {}

    @Override
    public void onClick(View view) {}
}
