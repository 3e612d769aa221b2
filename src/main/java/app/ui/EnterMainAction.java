/*
 * Action for WagesEnter that calls PreferenceStore.clear2, then starts MainActivity, then finishes
 * WagesEnter, in that order.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.WagesEnter;

public class EnterMainAction implements Action {
  public final WagesEnter enter;

  public EnterMainAction(WagesEnter enter) {
    this.enter = enter;
  }

  @Override public void execute() {
    PreferenceStore.clear2(enter);
    Intent intent = new Intent(enter, MainActivity.class);
    enter.startActivity(intent);
    enter.finish();
  }
}
