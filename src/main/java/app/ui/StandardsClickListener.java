/*
 * Click handler that passes CoreStandards, together with a StandardsToMainCallback for it, to
 * ApiClient.confirmLogout; requireNonNull makes a null activity fail at the click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoreStandards;

import java.util.Objects;

import app.network.ApiClient;

public final class StandardsClickListener implements View.OnClickListener {
  public final CoreStandards standards;

  public StandardsClickListener(CoreStandards standards) {

    this.standards = standards;
  }

  @Override public final void onClick(View v) {
    CoreStandards activity = standards;
    Objects.requireNonNull(activity);
    ApiClient.confirmLogout(activity, new StandardsToMainCallback(activity));
  }
}
