package app.ui;

import com.brilevo.empower.CheckingHour;

/**
 * A Action that does nothing; the CheckingHour argument is not kept.
 */
public class EmptyNavigationAction implements Action {
  public EmptyNavigationAction(CheckingHour hour) {

  }

  @Override public void execute() {

  }
}
