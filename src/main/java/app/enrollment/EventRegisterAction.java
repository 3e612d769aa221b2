/*
 * Registers the user for one event when run. It opens a progress dialog and posts the token, the
 * record's zip value as upcoming_event_id and the program year id. It then passes the response to
 * a listener that knows the row position, and that listener dismisses the progress dialog when the
 * request finishes.
 */
package app.enrollment;

import app.model.ArticleRecord;
import app.network.ApiClient;
import app.ui.Action;
import app.ui.PreferenceStore;

import com.brilevo.empower.R;

import java.util.HashMap;

public class EventRegisterAction implements Action {
    public final EventsFragment fragment;
    public final ArticleRecord event;
    public final int position;

    public EventRegisterAction(EventsFragment fragment, ArticleRecord record, int pos) {
        this.fragment = fragment;
        this.event = record;
        this.position = pos;
    }

    @Override
    public void execute() {
        EventsFragment frag = fragment;
        ArticleRecord event = this.event;
        int position = this.position;

        frag.loadingDialog.showProgress(frag.getActivity(), R.string.registering_events, true, new EmptyConfirmCallback(frag));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(frag.getActivity()));
        params.put("upcoming_event_id", String.valueOf(event.zip));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(frag.getActivity())));
        // position goes to the listener so it can mark that row in visibleEvents, so it must still
        // point at the same event when the response arrives.
        ApiClient.post("https://backend.example/api/upcoming_events_registrations/add", params, frag.getActivity(),
            new EventRegisterResponseListener(frag, position));
    }
}
