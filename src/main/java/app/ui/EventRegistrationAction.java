/*
 * Registers the user for one upcoming event. execute shows a progress dialog on the Events screen,
 * then posts the token, the event id and the program year id to the registrations endpoint.
 * EventsRequestCallback receives the reply together with the list position.
 */
package app.ui;

import com.brilevo.empower.Events;
import com.brilevo.empower.R;

import java.util.HashMap;

import app.network.ApiClient;
import app.model.ArticleRecord;

public class EventRegistrationAction implements Action {
    public final Events events;
    public final ArticleRecord item;
    public final int position;

    public EventRegistrationAction(Events eventsList, ArticleRecord articleRecord, int i) {
        events = eventsList;
        item = articleRecord;
        position = i;
    }

    @Override
    public void execute() {
        Events mainController = events;
        // The event id sent to the server is read from the record's zip field.
        int event_id = item.zip;
        int position2 = position;
        // The progress dialog is shown before the request is sent, so it is already up when the
        // callback runs.
        mainController.progressDialog.showProgress(mainController, R.string.registering_events, true, new EventsNoOpCallback(mainController));
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("token", PreferenceStore.getToken(mainController));
        requestData.put("upcoming_event_id", String.valueOf(event_id));
        requestData.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(mainController)));
        ApiClient.post("https://program.service.example/api/upcoming_events_registrations/add", requestData, mainController, new EventsRequestCallback(mainController, position2));
    }
}
