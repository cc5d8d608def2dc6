/*
 * Stand-in for the unserved MPAndroidChart library: the base of charts on an x axis and two y
 * axes. Values map linearly into the content area (less the room the axis labels take); zoom
 * shows a part of the range, which a drag moves and a pinch (where enabled) widens or narrows.
 * Grid lines, the zero line, axis lines and labels (through the axes' formatters) are drawn
 * around the data the chart type draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /**
     * Zoom is capped at 20 times on each axis here, unlike MPAndroidChart, whose default maximum
     * zoom has no upper bound.
     */
    private static final float MAX_ZOOM = 20f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private int maxVisibleValueCount = 100;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragXEnabled = true;
    private boolean dragYEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private float zoomX = 1f;
    private float zoomY = 1f;
    /** The visible part's start, as a fraction of the whole range. */
    private float panX;
    private float panY;
    private final ScaleGestureDetector scaleDetector;
    private float[] xLabels = new float[0];
    private float[] leftLabels = new float[0];
    private float[] rightLabels = new float[0];

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Without pinch zoom, each axis scales by its own finger spread in the same
                // gesture. MPAndroidChart instead picks the x or y axis by the wider spread when
                // the gesture starts and scales only that axis.
                float fx = pinchZoom ? d.getScaleFactor() : ratio(d.getCurrentSpanX(), d.getPreviousSpanX());
                float fy = pinchZoom ? d.getScaleFactor() : ratio(d.getCurrentSpanY(), d.getPreviousSpanY());
                zoom(scaleXEnabled ? fx : 1f, scaleYEnabled ? fy : 1f, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    private static float ratio(float now, float before) {
        return before > 0f ? now / before : 1f;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /** Values are written by the data only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    boolean valuesShown() {
        return getData().getEntryCount() < maxVisibleValueCount * zoomX;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /** With pinch zoom both axes scale together; without, each follows the fingers' spread on it. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /**
     * Zooms in by scaleX and scaleY (1 keeps an axis as it is) around the pixel x, y, which keeps
     * showing the same value.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        RectF c = viewPortHandler.getContentRect();
        float fx = c.width() > 0f ? clamp((x - c.left) / c.width(), 0f, 1f) : 0f;
        float fy = c.height() > 0f ? clamp((c.bottom - y) / c.height(), 0f, 1f) : 0f;
        float valueX = panX + fx / zoomX;
        float valueY = panY + fy / zoomY;
        zoomX = clamp(zoomX * scaleX, 1f, MAX_ZOOM);
        zoomY = clamp(zoomY * scaleY, 1f, MAX_ZOOM);
        panX = clamp(valueX - fx / zoomX, 0f, 1f - 1f / zoomX);
        panY = clamp(valueY - fy / zoomY, 0f, 1f - 1f / zoomY);
        invalidate();
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /** A double tap zooms in by 1.4 around the tapped point, on the axes that may scale. */
    @Override
    void onDoubleTap(float x, float y) {
        if (doubleTapToZoomEnabled) {
            zoom(scaleXEnabled ? 1.4f : 1f, scaleYEnabled ? 1.4f : 1f, x, y);
        }
    }

    @Override
    boolean onDrag(float dx, float dy, float x, float y) {
        if (scaleDetector.isInProgress()) {
            return true;
        }
        RectF c = viewPortHandler.getContentRect();
        boolean moved = false;
        if (dragXEnabled && zoomX > 1f && c.width() > 0f) {
            panX = clamp(panX + dx / c.width() / zoomX, 0f, 1f - 1f / zoomX);
            moved = true;
        }
        if (dragYEnabled && zoomY > 1f && c.height() > 0f) {
            panY = clamp(panY - dy / c.height() / zoomY, 0f, 1f - 1f / zoomY);
            moved = true;
        }
        if (moved) {
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else if (highlightPerDragEnabled) {
            highlightValue(getHighlightByTouchPoint(x, y));
        }
        return moved || highlightPerDragEnabled;
    }

    /** Half the width an entry takes on the x axis, kept free at both ends. */
    float xPadding() {
        return 0f;
    }

    /** Whether the y range always reaches 0 (bars grow from it). */
    boolean includesZero() {
        return false;
    }

    float toPx(float x) {
        RectF c = viewPortHandler.getContentRect();
        float full = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        float visibleMin = xAxis.getAxisMinimum() + panX * full;
        return c.left + (x - visibleMin) / (full / zoomX) * c.width();
    }

    float fromPx(float px) {
        RectF c = viewPortHandler.getContentRect();
        float full = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return xAxis.getAxisMinimum() + panX * full + (px - c.left) / c.width() * (full / zoomX);
    }

    float toPy(float y, YAxis axis) {
        RectF c = viewPortHandler.getContentRect();
        float full = axis.getAxisMaximum() - axis.getAxisMinimum();
        float visibleMin = axis.getAxisMinimum() + panY * full;
        float fraction = (y - visibleMin) / (full / zoomY);
        return axis.isInverted() ? c.top + fraction * c.height() : c.bottom - fraction * c.height();
    }

    private void useAxisStyle(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private float widestLabel(AxisBase axis, float[] values) {
        useAxisStyle(axis);
        float widest = 0f;
        for (float v : values) {
            widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return widest;
    }

    @Override
    void prepare(RectF content) {
        T data = getData();
        xAxis.calculate(data.getXMin() - xPadding(), data.getXMax() + xPadding());
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float min = data.getYMin(axis.getAxisDependency());
            float max = data.getYMax(axis.getAxisDependency());
            if (includesZero()) {
                min = Math.min(min, 0f);
                max = Math.max(max, 0f);
            }
            axis.calculate(min, max);
        }
        xLabels = xAxis.isEnabled() || xAxis.isDrawGridLinesEnabled() ? xAxis.computeLabelValues() : new float[0];
        leftLabels = axisLeft.isEnabled() ? axisLeft.computeLabelValues() : new float[0];
        rightLabels = axisRight.isEnabled() ? axisRight.computeLabelValues() : new float[0];
        if (axisLeft.isEnabled() && axisLeft.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            content.left += widestLabel(axisLeft, leftLabels) + dp(axisLeft.getXOffset());
        }
        if (axisRight.isEnabled() && axisRight.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            content.right -= widestLabel(axisRight, rightLabels) + dp(axisRight.getXOffset());
        }
        if (xAxis.isEnabled()) {
            float widest = widestLabel(xAxis, xLabels);
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float labelHeight = (float) (Math.abs(widest * Math.sin(angle))
                    + Math.abs(textPaint.getFontSpacing() * Math.cos(angle))) + dp(xAxis.getYOffset());
            XAxis.XAxisPosition p = xAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                content.bottom -= labelHeight;
            }
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                content.top += labelHeight;
            }
        }
    }

    /** Draws the entries of the data sets, clipped to the content area. */
    abstract void drawData(Canvas canvas);

    /** Draws the value texts of the data sets. */
    abstract void drawValues(Canvas canvas);

    /** Draws what marks the highlighted values, if anything. */
    void drawHighlights(Canvas canvas) {
    }

    @Override
    void drawChart(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // X grid lines are drawn here even when the x axis itself is disabled, unlike
        // MPAndroidChart, which draws no grid lines for a disabled x axis.
        if (xAxis.isDrawGridLinesEnabled()) {
            gridLine(xAxis);
            for (float v : xLabels) {
                float px = toPx(v);
                if (px >= c.left && px <= c.right) {
                    canvas.drawLine(px, c.top, px, c.bottom, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                gridLine(axis);
                for (float v : axis == axisLeft ? leftLabels : rightLabels) {
                    float py = toPy(v, axis);
                    if (py >= c.top && py <= c.bottom) {
                        canvas.drawLine(c.left, py, c.right, py, paint);
                    }
                }
            }
            if (axis.isEnabled() && axis.isDrawZeroLineEnabled()) {
                float py = toPy(0f, axis);
                paint.setPathEffect(null);
                // The zero line takes the axis line's colour and a fixed 1dp width here, whereas
                // MPAndroidChart draws it with the axis's own zero-line colour (grey by default)
                // and zero-line width.
                paint.setColor(axis.getAxisLineColor());
                paint.setStrokeWidth(dp(1f));
                canvas.drawLine(c.left, py, c.right, py, paint);
            }
        }
        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);
        if (valuesShown()) {
            drawValues(canvas);
        }
        drawAxes(canvas, c);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1f));
            canvas.drawRect(c, paint);
        }
    }

    private void gridLine(AxisBase axis) {
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(axis.getGridLineWidth()));
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawAxes(Canvas canvas, RectF c) {
        paint.setStyle(Paint.Style.STROKE);
        XAxis.XAxisPosition p = xAxis.getPosition();
        boolean bottom = p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED
                || p == XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean top = p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED
                || p == XAxis.XAxisPosition.TOP_INSIDE;
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                axisLine(xAxis);
                if (bottom) {
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
                }
                if (top) {
                    canvas.drawLine(c.left, c.top, c.right, c.top, paint);
                }
            }
            useAxisStyle(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float gap = dp(xAxis.getYOffset());
            for (float v : xLabels) {
                float px = toPx(v);
                if (px < c.left - 1f || px > c.right + 1f) {
                    continue;
                }
                String label = xAxis.getFormattedLabel(v);
                if (bottom) {
                    float y = p == XAxis.XAxisPosition.BOTTOM_INSIDE ? c.bottom - gap - textPaint.descent()
                            : c.bottom + gap - textPaint.ascent();
                    drawRotated(canvas, label, px, y, xAxis.getLabelRotationAngle());
                }
                if (top) {
                    float y = p == XAxis.XAxisPosition.TOP_INSIDE ? c.top + gap - textPaint.ascent()
                            : c.top - gap - textPaint.descent();
                    drawRotated(canvas, label, px, y, xAxis.getLabelRotationAngle());
                }
            }
        }
        drawYAxis(canvas, c, axisLeft, leftLabels, c.left, true);
        drawYAxis(canvas, c, axisRight, rightLabels, c.right, false);
    }

    private void axisLine(AxisBase axis) {
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        paint.setPathEffect(axis.getAxisLineDashPathEffect());
    }

    private void drawRotated(Canvas canvas, String text, float x, float y, float angle) {
        if (angle == 0f) {
            canvas.drawText(text, x, y, textPaint);
            return;
        }
        int save = canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, textPaint);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, float[] labels, float edge, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            axisLine(axis);
            canvas.drawLine(edge, c.top, edge, c.bottom, paint);
        }
        useAxisStyle(axis);
        boolean outside = axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float gap = dp(axis.getXOffset());
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left == outside ? edge - (outside ? gap : -gap) : edge + (outside ? gap : -gap);
        float centre = -(textPaint.ascent() + textPaint.descent()) / 2f;
        for (float v : labels) {
            float py = toPy(v, axis);
            if (py >= c.top - 1f && py <= c.bottom + 1f) {
                canvas.drawText(axis.getFormattedLabel(v), x, py + centre + dp(axis.getYOffset()), textPaint);
            }
        }
    }

    @Override
    Highlight getHighlightByTouchPoint(float x, float y) {
        T data = getData();
        float xValue = fromPx(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) {
                continue;
            }
            float distance = Math.abs(toPy(e.getY(), getAxis(set.getAxisDependency())) - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    float[] getMarkerPosition(Highlight highlight, Entry entry) {
        IDataSet<? extends Entry> set = getData().getDataSetByIndex(highlight.getDataSetIndex());
        return new float[]{toPx(entry.getX()), toPy(entry.getY() * phaseY, getAxis(set.getAxisDependency()))};
    }
}
