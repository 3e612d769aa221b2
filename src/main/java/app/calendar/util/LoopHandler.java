/*
 * Carries out LoopView work requested by codes such as those FlingRunnable sends, acting on the
 * LoopView passed to the constructor; unknown codes do nothing.
 */
package app.calendar.util;

import android.os.Handler;
import android.os.Message;

import com.brilevo.empower.helper.LoopView;

/**
 * Message 1000 redraws the view, 2000 lets it settle, 3000 reports the selection.
 */
public final class LoopHandler extends Handler {
    public final LoopView loopView;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                this.loopView.invalidate();
                break;
            case 2000:
                this.loopView.smoothScroll(LoopView.ACTION_FLING);
                break;
            case 3000:
                // Reporting needs a pickerAdapter; the notifier runs 200 ms after the message and
                // reads the selection then.
                if (this.loopView.pickerAdapter != null) {
                    LoopView loopView = this.loopView;
                    loopView.postDelayed(new SelectedItemNotifier(loopView), 200);
                    break;
                }
                break;
            default:
                break;
        }
    }

    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }
}
