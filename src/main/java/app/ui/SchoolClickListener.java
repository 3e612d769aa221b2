/*
 * On click, passes the School screen and a new SchoolNavigator to ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.School;

import java.util.Objects;

public final class SchoolClickListener implements View.OnClickListener {
    public final School school;

    public SchoolClickListener(School school2) {
        this.school = school2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        School school2 = this.school;
        // A null screen throws here, before ApiClient is reached.
        Objects.requireNonNull(school2);
        ApiClient.confirmLogout(school2, new SchoolNavigator(school2));
    }
}
