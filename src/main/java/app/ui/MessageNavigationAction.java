/*
 * Action for GroupMessage that calls PreferenceStore.clear2 first, then starts MainActivity and
 * finishes GroupMessage; the same steps as EnterMainAction.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.GroupMessage;
import com.brilevo.empower.MainActivity;

public class MessageNavigationAction implements Action {
  public final GroupMessage message;

  public MessageNavigationAction(GroupMessage message) {
    this.message = message;
  }

  @Override public void execute() {
    PreferenceStore.clear2(message);
    Intent intent = new Intent(message, MainActivity.class);
    message.startActivity(intent);
    message.finish();
  }
}
