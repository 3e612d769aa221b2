/*
 * A click listener that does nothing; the GroupMembersAdapter argument is not kept.
 */
package app.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(GroupMembersAdapter groupMembersAdapter) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
