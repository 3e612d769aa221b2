/*
 * Checks the singleton ProgressDialogManager under Robolectric: a second showProgress while a
 * dialog is open reuses that dialog and only replaces its progress_text, and dismissDialog then
 * clears the stored dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brilevo.empower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogManagerTest {

    @Test
    public void secondShowUpdatesTheOpenDialogAndDismissClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogManager manager = ProgressDialogManager.getInstance();
        manager.showProgress(activity, R.string.popup_title, false, NoOpDialogCallback.INSTANCE);
        Dialog first = manager.dialog;
        assertTrue(first.isShowing());
        // A second call with a different string must not create a new dialog.
        manager.showProgress(activity, R.string.catch_exception, false, NoOpDialogCallback.INSTANCE);
        assertSame(first, manager.dialog);
        assertEquals(activity.getString(R.string.catch_exception), ((TextView) first.findViewById(R.id.progress_text)).getText().toString());
        manager.dismissDialog();
        assertNull(manager.dialog);
    }
}
