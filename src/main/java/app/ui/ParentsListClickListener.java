package app.ui;

import android.view.View;

import com.brilevo.empower.ListOfParentsActivity;

import app.network.ApiClient;

/**
 * Shows a confirmation dialog through ApiClient, handing it a ListOfParentsToMainAction bound to this
 * activity.
 */
public final class ParentsListClickListener implements View.OnClickListener {
    public final ListOfParentsActivity activity;

    public ParentsListClickListener(ListOfParentsActivity listOfParentsActivity) {
        this.activity = listOfParentsActivity;
    }

    @Override
    public final void onClick(View view) {
        ListOfParentsToMainAction actionDrawerListener = new ListOfParentsToMainAction(activity);
        ApiClient.confirmLogout(activity, actionDrawerListener);
    }
}
