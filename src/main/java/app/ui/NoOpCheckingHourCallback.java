package app.ui;

import com.brilevo.empower.CheckingHour;

public class NoOpCheckingHourCallback implements Action {

    @Override
    public void execute() {
    }

    /**
     * The CheckingHour argument is ignored, and execute() has no effect.
     */
    public NoOpCheckingHourCallback(CheckingHour CheckingHour) {
    }
}
