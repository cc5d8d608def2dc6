/*
 * Stand-in for the unserved MPAndroidChart library: the base of every chart view. It holds the
 * data, legend, description, marker and highlighted values; onDraw works out the area left for
 * the data (padding, extra offsets and legend removed), lets the chart type draw into it, then
 * draws the marker at each highlighted value and the legend. A tap highlights the value under it
 * (a second tap on it clears it). animateX/animateY grow the drawing in over the given time.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final DecimalFormat DEFAULT_VALUE_FORMAT = new DecimalFormat("###,###,##0.0");

    private T data;
    /**
     * The description is held but never drawn by this stub, whereas MPAndroidChart draws an
     * enabled description's text near the chart's lower right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private boolean highlightPerTapEnabled = true;
    private boolean drawMarkers = true;
    private IMarker marker;
    Highlight[] highlighted;
    private float dragDecelerationFrictionCoef = 0.9f;
    float phaseX = 1f;
    float phaseY = 1f;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Chart.this.onDoubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return onDrag(dx, dy, e2.getX(), e2.getY());
            }
        });
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Recomputes the data's bounds and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Space in dp kept free around the chart, besides the padding. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /** Highlights one value; null clears the highlight. */
    public void highlightValue(Highlight highlight) {
        highlightValues(highlight == null ? null : new Highlight[]{highlight});
    }

    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /**
     * The coefficient is clamped as in MPAndroidChart, but nothing here reads it. A drag stops
     * when the finger lifts, where the library lets the chart glide on and slows it by this
     * factor.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, true);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, false);
    }

    private void animate(int durationMillis, Easing.EasingFunction easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        if (!highlightPerTapEnabled || data == null) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null && highlighted != null && h.equalTo(highlighted[0])) {
            h = null;
        }
        highlightValue(h);
    }

    void onDoubleTap(float x, float y) {
    }

    /** A drag by dx, dy pixels, now at x, y; returns whether the chart used it. */
    boolean onDrag(float dx, float dy, float x, float y) {
        return false;
    }

    /** The value drawn under the point, or null. */
    abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Works out ranges and shrinks the content area for the chart's own parts. */
    abstract void prepare(RectF content);

    abstract void drawChart(Canvas canvas);

    /** Where a highlighted entry is drawn, in pixels. */
    abstract float[] getMarkerPosition(Highlight highlight, Entry entry);

    Entry getEntryForHighlight(Highlight highlight) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX());
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        List<LegendItem> items = legend.isEnabled() ? getLegendItems() : new ArrayList<>();
        RectF legendBox = placeLegend(content, items);
        prepare(content);
        drawChart(canvas);
        if (drawMarkers && marker != null && highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = getEntryForHighlight(h);
                if (e != null) {
                    float[] pos = getMarkerPosition(h, e);
                    marker.refreshContent(e, h);
                    marker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
        drawLegend(canvas, items, legendBox);
    }

    /** The text drawn for a value: from the data set's formatter, or with one decimal. */
    String formatValue(IDataSet<? extends Entry> set, int dataSetIndex, Entry entry, float value) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null
                ? formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
                : DEFAULT_VALUE_FORMAT.format(value);
    }

    /** Sets textPaint to a data set's value style. */
    void useValueStyle(IDataSet<? extends Entry> set) {
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTypeface(set.getValueTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    static final class LegendItem {
        final String label;
        final int color;
        final float formSize;
        final float lineWidth;
        final DashPathEffect dash;

        LegendItem(String label, int color, float formSize, float lineWidth, DashPathEffect dash) {
            this.label = label;
            this.color = color;
            this.formSize = formSize;
            this.lineWidth = lineWidth;
            this.dash = dash;
        }
    }

    /** One item per data set; a stacked bar set gets one per stack label. */
    List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set instanceof BarDataSet && ((BarDataSet) set).isStacked()) {
                String[] labels = ((BarDataSet) set).getStackLabels();
                for (int i = 0; i < labels.length; i++) {
                    items.add(new LegendItem(labels[i], set.getColor(i), Float.NaN, Float.NaN, null));
                }
            } else if (set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                items.add(new LegendItem(set.getLabel(), set.getColor(0), line.getFormSize(),
                        line.getFormLineWidth(), line.getFormLineDashEffect()));
            } else {
                items.add(new LegendItem(set.getLabel(), set.getColor(0), Float.NaN, Float.NaN, null));
            }
        }
        return items;
    }

    private float formSize(LegendItem item) {
        return dp(Float.isNaN(item.formSize) ? legend.getFormSize() : item.formSize);
    }

    private float itemWidth(LegendItem item) {
        float width = legend.getForm() == Legend.LegendForm.NONE ? 0f : formSize(item);
        if (item.label != null && !item.label.isEmpty()) {
            width += dp(5f) + textPaint.measureText(item.label);
        }
        return width;
    }

    /**
     * Where the legend goes, or null when none is drawn. Unless it is drawn inside, the content
     * area gives up the legend's room on the side it sits.
     */
    private RectF placeLegend(RectF content, List<LegendItem> items) {
        if (items.isEmpty()) {
            return null;
        }
        useLegendStyle();
        float line = Math.max(textPaint.getFontSpacing(), dp(legend.getFormSize()));
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float width = 0f;
        for (LegendItem item : items) {
            width = horizontal ? width + itemWidth(item) : Math.max(width, itemWidth(item));
        }
        if (horizontal) {
            width += dp(legend.getXEntrySpace()) * (items.size() - 1);
        }
        float height = horizontal ? line : line * items.size();
        RectF area = legend.isDrawInsideEnabled() ? new RectF(content)
                : new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float xOff = dp(legend.getXOffset());
        float yOff = dp(legend.getYOffset());
        float left;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                left = area.right - xOff - width;
                break;
            case CENTER:
                left = area.centerX() - width / 2f;
                break;
            default:
                left = area.left + xOff;
        }
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float upper = top ? area.top + yOff : area.bottom - yOff - height;
        if (!legend.isDrawInsideEnabled()) {
            if (!horizontal && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                content.left = Math.max(content.left, left + width + xOff);
            } else if (!horizontal && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                content.right = Math.min(content.right, left - xOff);
            } else if (top) {
                content.top = Math.max(content.top, upper + height + yOff);
            } else {
                content.bottom = Math.min(content.bottom, upper - yOff);
            }
        }
        return new RectF(left, upper, left + width, upper + height);
    }

    private void useLegendStyle() {
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLegend(Canvas canvas, List<LegendItem> items, RectF box) {
        if (box == null) {
            return;
        }
        useLegendStyle();
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float line = box.height() / (horizontal ? 1 : items.size());
        float x = box.left;
        float centerY = box.top + line / 2f;
        for (LegendItem item : items) {
            float size = formSize(item);
            paint.setColor(item.color);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            switch (legend.getForm()) {
                case SQUARE:
                    canvas.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, paint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + size / 2f, centerY, size / 2f, paint);
                    break;
                case LINE:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(Float.isNaN(item.lineWidth) ? legend.getFormLineWidth() : item.lineWidth));
                    paint.setPathEffect(item.dash);
                    canvas.drawLine(x, centerY, x + size, centerY, paint);
                    paint.setPathEffect(null);
                    break;
                default:
                    break;
            }
            float textX = x + (legend.getForm() == Legend.LegendForm.NONE ? 0f : size + dp(5f));
            if (item.label != null && !item.label.isEmpty()) {
                canvas.drawText(item.label, textX, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
            if (horizontal) {
                x += itemWidth(item) + dp(legend.getXEntrySpace());
            } else {
                centerY += line;
            }
        }
    }
}
