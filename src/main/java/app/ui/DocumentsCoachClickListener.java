/*
 * On click, passes the DocumentsCoach screen and a DocumentsCoachExitAction bound to it to
 * ApiClient.confirmLogout, so the exit goes through that call instead of running directly.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.DocumentsCoach;

public final class DocumentsCoachClickListener implements View.OnClickListener {
    public final DocumentsCoach coach;

    public DocumentsCoachClickListener(DocumentsCoach coach_) {
        this.coach = coach_;
    }

    @Override
    public final void onClick(View view) {
        DocumentsCoach coach = this.coach;
        ApiClient.confirmLogout(coach, new DocumentsCoachExitAction(coach));
    }
}
