package app.calendar.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilevo.empower.helper.LoopView;

import java.util.List;

/**
 * A LoopView wheel put into a layout: it shows a list of strings, can be moved to a position, and
 * tells its listener the index a scroll settles on.
 */
public class PickerView extends FrameLayout {
    public final LoopView loopView;
    /**
     * Told by SelectedItemNotifier, through the LoopPickerAdapter, when the user's scroll settles.
     */
    public OnItemSelectedListener loopListener;

    public PickerView(Context context) {
        super(context);
        loopView = new LoopView(context);
        loopView.pickerAdapter = new LoopPickerAdapter(this);
        addView(loopView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the items; the wheel starts again at the first one.
     */
    public void setPicker(List<String> items) {
        loopView.setItems(items);
    }

    /**
     * Moves the wheel without telling the listener.
     */
    public void setCurrentPositions(int position) {
        loopView.setInitialPosition(position);
    }

    public void setOnOptionChangedListener(OnItemSelectedListener listener) {
        this.loopListener = listener;
    }
}
