package app.ui;

/**
 * Holds no state, so one shared instance serves every dialog with no follow-up action.
 */
public final class NoOpDialogCallback implements Action {
    /** Shared instance for simple no-op dialogs. */
    public static final NoOpDialogCallback INSTANCE = new NoOpDialogCallback();

    @Override
    public final void execute() {}
}
