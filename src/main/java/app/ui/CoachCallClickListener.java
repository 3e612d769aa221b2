/*
 * Click handler on a coach's phone number that places a direct call to that coach, asking for the
 * CALL_PHONE permission first when it is missing.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilevo.empower.R;

import app.network.ApiClient;

public class CoachCallClickListener implements View.OnClickListener {
    public final CoachListAdapter adapter;
    public final CoachInfo coach;

    public CoachCallClickListener(CoachListAdapter adapter, CoachInfo coach) {
        this.adapter = adapter;
        this.coach = coach;
    }

    @Override
    public void onClick(View view) {
        // A result of 0 means granted. Without the grant, the message is shown and the permission
        // is asked for.
        if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.CALL_PHONE") != 0) {
            ApiClient.showMessage(R.string.to_call_grant_permissions, adapter.context);
            // The cast requires the adapter's context to be an Activity. Request code 1 goes to
            // that activity's permission result, and this click returns without calling, so the
            // user must tap again once the permission is granted.
            ActivityCompat.requestPermissions((Activity) adapter.context, new String[]{"android.permission.CALL_PHONE"}, 1);
            return;
        }

        // ACTION_CALL dials at once with no dialer confirmation step, which is why the permission
        // is needed.
        final Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + coach.phone));
        adapter.context.startActivity(intent);
    }
}
