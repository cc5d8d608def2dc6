/*
 * A bar with two thumbs that choose a range between a fixed minimum and maximum, for example two
 * dates given as epoch milliseconds. Dragging moves the thumb nearer to the touch, the thumbs never
 * cross, and each move reports the chosen range to an OnRangeSeekBarChangeListener in the type of
 * the bounds (Long, Integer or Double).
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * The runtime class of the minimum decides the type of every reported value in toValue. The
     * maximum contributes only its double value.
     */
    private final T absoluteMin;
    private final T absoluteMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. It insets the track at both ends and sets the view's height to three radii.
     */
    private final float thumbRadius;
    /** The chosen range as fractions of the bar, 0 at the minimum and 1 at the maximum. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the drag, unless the thumbs meet.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (thumbRadius * 3));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    private T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMin.doubleValue();
        // Linear interpolation between the bounds. For example, bounds 0 and 86 400 000 with a
        // fraction of 0.5 give 43 200 000.
        double value = min + normalized * (absoluteMax.doubleValue() - min);
        if (absoluteMin instanceof Long) {
            // Rounded, so integer bounds are reported as whole numbers.
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        // Any bound type other than Long or Integer is reported as a Double.
        return (T) Double.valueOf(value);
    }

    private float toX(double normalized) {
        // Each end is inset by the radius so the thumbs show in full. For example, at a width of
        // 300 and a radius of 30, fractions 0..1 map to x 30..270.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // Clamped to 0..1, so a drag past either end pins the thumb there. A width with no room
        // for the track yet gives 0.
        return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the spec's size whatever its mode, and the height is always three
        // radii.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(1), y, paint);
        paint.setColor(Color.rgb(0x8e, 0xab, 0x10));
        // The selected span and both thumbs share the colour set here. Only the full track behind
        // them is grey.
        canvas.drawLine(toX(normalizedMin), y, toX(normalizedMax), y, paint);
        canvas.drawCircle(toX(normalizedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(normalizedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double touched = toNormalized(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the thumb nearer to the touch. A tie goes to the minimum thumb.
                draggingMin = Math.abs(touched - normalizedMin) <= Math.abs(touched - normalizedMax);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the nearer thumb too
            case MotionEvent.ACTION_MOVE:
                if (normalizedMin == normalizedMax) {
                    // When the thumbs coincide, nearness can't decide, so the touch's side decides
                    // on every move: left of them moves the minimum, otherwise the maximum moves.
                    draggingMin = touched < normalizedMin;
                }
                if (draggingMin) {
                    // Each thumb is clamped at the other, so the minimum never passes the maximum.
                    normalizedMin = Math.min(touched, normalizedMax);
                } else {
                    normalizedMax = Math.max(touched, normalizedMin);
                }
                invalidate();
                if (listener != null) {
                    // Reported on every down and move, with values converted to the bounds' type.
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                // Up, cancel and other actions go to View and are not reported to the listener.
                return super.onTouchEvent(event);
        }
    }
}
