/*
 * An Action whose execute() does nothing; the constructor accepts the activity but keeps no
 * reference to it.
 */
package app.ui;

import com.brilevo.empower.ApplicationQuestionAnswerActivity;

public class ApplicationQuestionNoopHandler implements Action {

    public ApplicationQuestionNoopHandler(ApplicationQuestionAnswerActivity activity) {

    }

    @Override
    public void execute()
    {

    }
}
