package app.ui;

import com.brilevo.empower.WagesEnter;

/**
 * A DialogCallback that does nothing; the WagesEnter argument is not kept.
 */
public class EmptyWagesNavigationAction implements DialogCallback {
  public EmptyWagesNavigationAction(WagesEnter enter) {

  }

  @Override public void execute() {

  }
}
