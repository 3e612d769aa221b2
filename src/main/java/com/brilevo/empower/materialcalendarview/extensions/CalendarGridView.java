/*
 * Makes a grid measure to the full height of all its rows rather than to a scrolling window.
 */
package com.brilevo.empower.materialcalendarview.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Subclass of GridView to aid with measurement of height calculations
 */
public class CalendarGridView extends GridView {
    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec mode uses the top two bits, so MAX_VALUE >> 2 is the largest size a spec can
        // encode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
