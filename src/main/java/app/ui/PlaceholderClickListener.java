/*
 * Click listener that ignores its owner argument and does nothing when clicked.
 */
package app.ui;

import android.view.View;

public class PlaceholderClickListener implements View.OnClickListener {

    public PlaceholderClickListener(Object owner) {
    }

    @Override
    public void onClick(View view) {
    }
}
