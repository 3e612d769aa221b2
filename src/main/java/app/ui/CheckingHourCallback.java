/*
 * Response callback for an hours update made from a CheckingHour activity. A reply with success
 * true opens Hours and closes CheckingHour, while any other reply leaves the screen as it is.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CheckingHour;
import com.brilevo.empower.Hours;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckingHourCallback implements ResponseCallback {
  public final CheckingHour hour;

  public CheckingHourCallback(CheckingHour hour) {
    this.hour = hour;
  }

  @Override public void onStart() {

  }

  @Override public void onSuccess(JSONObject response) {
    try {
      // has is checked first, so a reply without the key is ignored rather than throwing. A
      // non-boolean value throws JSONException, which is only printed.
      if (response.has("success") && response.getBoolean("success")) {
        CheckingHour activity = hour;
        Objects.requireNonNull(activity);
        final Intent i = new Intent(activity, Hours.class);
        activity.startActivity(i);
        // finish removes CheckingHour, so Back from Hours does not return to it.
        activity.finish();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * onFinish only dismisses loadingDialog, while onRetry and onRetryAlt both call
   * CheckingHour.updateHours.
   */
  @Override public void onFinish() {
    hour.loadingDialog.dismissDialog();
  }

  @Override public void onRetryAlt() {
    CheckingHour.updateHours(hour);
  }

  @Override public void onRetry() {
    CheckingHour.updateHours(hour);
  }
}
