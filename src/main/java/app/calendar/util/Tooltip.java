/*
 * Shows text in a PopupWindow placed above an anchor ImageView. Tooltip owns the popup and a hide
 * timer posted on the anchor. The inner TooltipView is the popup's content and reaches both
 * through the outer instance, so its dismiss cancels the timer and closes the popup. Settings from
 * autoHide take effect on the next show.
 */
package app.calendar.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small text bubble shown next to an icon. Build it with create, set it up through tooltipView,
 * then call show. With autoHide on, it goes away by itself after the given time.
 */
public class Tooltip {

    public enum TooltipPosition {
        TOP
    }

    public final TooltipView tooltipView;

    private final ImageView anchor;
    private final PopupWindow popup;
    private boolean autoHide;
    private long duration;
    /**
     * Posted on the anchor's message queue, so it runs on the UI thread and is cancelled with
     * removeCallbacks on the same anchor.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            tooltipView.dismiss();
        }
    };

    private Tooltip(ImageView anchor) {
        this.anchor = anchor;
        this.tooltipView = new TooltipView(anchor.getContext());
        this.popup = new PopupWindow(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set and outside touches allowed, a touch outside the bubble
        // closes the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public static Tooltip create(ImageView anchor) {
        return new Tooltip(anchor);
    }

    public Tooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    /**
     * Shows the bubble above the anchor, centred on it. Nothing happens while the anchor is not on
     * screen or the bubble is already showing.
     */
    public Tooltip show() {
        if (popup.isShowing() || anchor.getWindowToken() == null) {
            return this;
        }
        if (tooltipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tooltipView.getParent()).removeView(tooltipView);
        }
        // The root view's width caps the bubble. Before the root is laid out, that width is 0, and
        // the bubble's width is then left unbounded.
        int maxWidth = anchor.getRootView().getWidth();
        int widthSpec = maxWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tooltipView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown places the popup under the anchor's left edge. For a 48x48 anchor and a
        // 200x60 bubble, x is (48 - 200) / 2 = -76 and y is -(48 + 60) = -108, which centres the
        // bubble just above the anchor.
        int xOffset = (anchor.getWidth() - tooltipView.getMeasuredWidth()) / 2;
        int yOffset = -(anchor.getHeight() + tooltipView.getMeasuredHeight());
        popup.showAsDropDown(anchor, xOffset, yOffset);
        // An earlier timer is cleared first, so a leftover one cannot close this showing early.
        anchor.removeCallbacks(hideRunnable);
        if (autoHide) {
            anchor.postDelayed(hideRunnable, duration);
        }
        return this;
    }

    /**
     * The bubble itself: a rounded box holding the text.
     */
    public class TooltipView extends FrameLayout {
        private final TextView textView;
        private final GradientDrawable background = new GradientDrawable();
        private TooltipPosition position = TooltipPosition.TOP;

        public TooltipView(Context context) {
            super(context);
            // This is 8 dp in pixels, for example 16 at density 2.0. The text gets twice that on
            // the left and right, and once that on the top and bottom.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            background.setColor(Color.parseColor("#E6333333"));
            setBackground(background);
            addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * The radius is in pixels, as GradientDrawable takes it.
         */
        public void setCorner(int radius) {
            background.setCornerRadius(radius);
        }

        public void setPosition(TooltipPosition position) {
            this.position = position;
        }

        /**
         * text is a string resource id.
         */
        public void setText(int text) {
            textView.setText(text);
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void dismiss() {
            anchor.removeCallbacks(hideRunnable);
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
