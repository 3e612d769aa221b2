/*
 * Click listener that passes its SupMessage screen, together with a SupMessageToMainCallback for
 * that screen, to ApiClient.confirmLogout on each click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.SupMessage;

import app.network.ApiClient;

public final class SupMessageClickListener implements View.OnClickListener {
    public final SupMessage message;

    @Override
    public final void onClick(View view) {
        SupMessage message = this.message;
        ApiClient.confirmLogout(message, new SupMessageToMainCallback(message));
    }

    public SupMessageClickListener(SupMessage message)
    {
        this.message = message;
    }
}
