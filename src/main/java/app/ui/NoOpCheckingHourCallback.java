package app.ui;

import com.brilevo.empower.CheckingHour;

public class NoOpCheckingHourCallback implements Action {

    @Override
    public void run() {
    }

    /**
     * The CheckingHour argument is ignored, and run() has no effect.
     */
    public NoOpCheckingHourCallback(CheckingHour CheckingHour) {
    }
}
