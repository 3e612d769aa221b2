/*
 * Action that calls PreferenceStore.clear2 on the held application, then starts MainActivity from
 * it and calls its finish().
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.MainActivity;

public class ApplicationNavigationAction implements Action {
  public final DashboardApplication application;

  public ApplicationNavigationAction(DashboardApplication application) {
    this.application = application;
  }

  /**
   * clear2 completes before MainActivity is started, and finish() is called only after
   * startActivity.
   */
  @Override public void execute() {
    PreferenceStore.clear2(application);
    Intent intent = new Intent(application, MainActivity.class);
    application.startActivity(intent);
    application.finish();
  }
}
