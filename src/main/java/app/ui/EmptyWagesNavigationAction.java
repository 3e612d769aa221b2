package app.ui;

import com.brilevo.empower.WagesEnter;

/**
 * A Action that does nothing; the WagesEnter argument is not kept.
 */
public class EmptyWagesNavigationAction implements Action {
  public EmptyWagesNavigationAction(WagesEnter enter) {

  }

  @Override public void execute() {

  }
}
