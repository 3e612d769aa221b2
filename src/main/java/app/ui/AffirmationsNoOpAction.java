/*
 * An Action whose execute does nothing; it accepts an Affirmations argument in its constructor and
 * does not store it.
 */
package app.ui;

import com.brilevo.empower.Affirmations;

public class AffirmationsNoOpAction implements Action {

    public AffirmationsNoOpAction(Affirmations affirmations) {
    }

    @Override
    public void execute() {
        // do nothing
    }
}
