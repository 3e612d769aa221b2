/*
 * Action for the ContactUs screen that clears stored preferences through PreferenceStore.clear2,
 * starts MainActivity and then finishes ContactUs, so ContactUs is removed from the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ContactUs;
import com.brilevo.empower.MainActivity;

public class ContactUsDoneListener implements Action {
    public final ContactUs activity;

    @Override
    public void execute() {
        PreferenceStore.clear2(this.activity);
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public ContactUsDoneListener(ContactUs contactUs) {
        this.activity = contactUs;
    }
}
