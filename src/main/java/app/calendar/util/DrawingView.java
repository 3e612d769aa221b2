/*
 * Freehand drawing view: touch events build a smoothed Path that onDraw paints over a mutable
 * bitmap, and on finger lift the path is drawn into that bitmap through canvas and then cleared.
 * onSizeChanged and resetBitmap load bitmap and canvas from a drawable resource, so onDraw and a
 * touch-up depend on one of them having run first. getBitmap snapshots the whole rendered view.
 */
package app.calendar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilevo.empower.R;

public class DrawingView extends View {
    public Paint bitmapPaint;
    public Bitmap bitmap;
    public Canvas canvas;
    public Path path;
    public float lastX, lastY;

    public Paint paint;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts a fresh path; earlier strokes already live in bitmap.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves under 4 px on both axes are skipped: from (10,10), a move to (12,13) adds
                // nothing, while one to (15,10) adds a curve.
                if (dx >= 4 || dy >= 4) {
                    // The last point is the control point and the midpoint is the end, so curves
                    // join smoothly: from (10,10) to (20,10) the segment ends at (15,10).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                path.lineTo(lastX, lastY);
                canvas.drawPath(path, paint);
                path.reset();
                break;

            default:
                // Other actions return early without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);
    }

    public void resetBitmap(){
        // Discards all strokes; copy gives a mutable bitmap, which a Canvas needs to draw into.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_mobile_screen).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        invalidate();
        System.gc();
    }

    public Bitmap getBitmap(){
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void setPathColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The resource is not scaled to w and h, and any strokes drawn so far are lost.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_mobile_screen).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);

    }
}
