/*
 * Action that calls PreferenceStore.clear2 on the SupMessage screen, then starts MainActivity from
 * it and finishes it, so that screen leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.SupMessage;

public class SupMessageToMainCallback implements Action {

    public final SupMessage message;

    public SupMessageToMainCallback(SupMessage message) {
        this.message = message;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(message);
        Intent redirect = new Intent(message, MainActivity.class);
        message.startActivity(redirect);
        message.finish();
    }
}
