/*
 * On click, hands the Affirmations screen and a fresh AffirmationsDoneCallback to
 * ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.Affirmations;

import java.util.Objects;

public final class AffirmationsClickListener implements View.OnClickListener {
    public final Affirmations affirmations;

    public AffirmationsClickListener(Affirmations affirmations) {
        this.affirmations = affirmations;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Affirmations affirmations = this.affirmations;
        // Throws NullPointerException at click time if no screen was given, before ApiClient is
        // reached.
        Objects.requireNonNull(affirmations);
        ApiClient.confirmLogout(affirmations, new AffirmationsDoneCallback(affirmations));
    }
}
