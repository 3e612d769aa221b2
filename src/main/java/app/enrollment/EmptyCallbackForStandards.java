/*
 * An Action passed to the core-standards loading dialog; execute does nothing and the fragment is
 * not kept.
 */
package app.enrollment;

import app.ui.Action;

public class EmptyCallbackForStandards implements Action {

    public EmptyCallbackForStandards(CoreStandardsFragment coreStandardsFragment) {
    }

    @Override
    public void execute() {
        // no op
    }
}
