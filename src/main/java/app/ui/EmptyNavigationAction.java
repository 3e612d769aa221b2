package app.ui;

import com.brilevo.empower.CheckingHour;

/**
 * A DialogCallback that does nothing; the CheckingHour argument is not kept.
 */
public class EmptyNavigationAction implements DialogCallback {
  public EmptyNavigationAction(CheckingHour hour) {

  }

  @Override public void execute() {

  }
}
