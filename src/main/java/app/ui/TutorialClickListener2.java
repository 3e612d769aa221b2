/*
 * On click, takes the tutorial at the stored position when the adapter's context is a Tutorial
 * activity. If that tutorial is already completed, it shows a message; otherwise it opens
 * TutorialSlides for it. With any other context, the click does nothing.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brilevo.empower.R;
import com.brilevo.empower.Tutorial;
import com.brilevo.empower.TutorialSlides;

import app.model.TutorialItem;
import app.network.ApiClient;

public class TutorialClickListener2 implements View.OnClickListener {

    public final TutorialListAdapter adapter;
    public final int position;

    public TutorialClickListener2(TutorialListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof Tutorial) {
            Tutorial activity = (Tutorial) adapter.context;
            TutorialItem item = adapter.items.get(position);
            // A completed item only gets the message and never opens the slides.
            if (item.completed) {
                ApiClient.showMessage(R.string.you_have_already_completed_tutorial, activity);
            } else {
                    Log.d("Replaced", "clicked");
                    // TutorialSlides receives the item's title as "name" and its tutorialId as "id".
                    Intent intent = new Intent(activity, TutorialSlides.class);
                    intent.putExtra("name", item.title);
                    intent.putExtra("id",item.tutorialId);
                    // The Tutorial activity is not finished here, so it stays below TutorialSlides
                    // on the back stack.
                    activity.startActivity(intent);

            }
        }
    }
}
