/*
 * Click listener for the ContactUs screen that calls ApiClient.confirmLogout, passing a
 * ContactUsDoneListener built for the same screen as the follow-up callback.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ContactUs;

import app.network.ApiClient;

public final class ContactUsClickListener implements View.OnClickListener {
    public final ContactUs contactUs;

    public ContactUsClickListener(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(contactUs, new ContactUsDoneListener(contactUs));
    }
}
