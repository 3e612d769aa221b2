package app.enrollment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.ui.Action;

/**
 * OK of the update prompt: opens this app's page in the store app, or the web store page when no
 * store app handles the market link.
 */
public class UpdateDialogCallback implements Action {
    public final Fragment fragment;

    public UpdateDialogCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        final String appPackageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
