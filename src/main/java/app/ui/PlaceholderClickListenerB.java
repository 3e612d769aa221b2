/*
 * Click listener that ignores its owner argument and does nothing when clicked.
 */
package app.ui;

import android.view.View;

public class PlaceholderClickListenerB implements View.OnClickListener {

    public PlaceholderClickListenerB(Object owner) {
    }

    @Override
    public void onClick(View view) {
    }
}
