/*
 * Stand-in for the unserved MPAndroidChart library: a bar chart. Each entry is a bar of the data's
 * bar width centred on its x, growing from 0 to its y (a stacked entry draws its values one on
 * another in the data set's colours); a highlighted bar is darkened. Values are written above the
 * bar, or just inside its end.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return getData();
    }

    /** A grey shadow behind each bar, over the whole height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Whether a highlight marks a whole stack; here a highlight always marks the whole bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** See BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    float xPadding() {
        return getBarData().getBarWidth() / 2f;
    }

    @Override
    boolean includesZero() {
        return true;
    }

    private RectF bar(BarEntry e, float from, float to, YAxis axis) {
        float half = getBarData().getBarWidth() / 2f;
        float top = toPy(Math.max(from, to) * phaseY, axis);
        float bottom = toPy(Math.min(from, to) * phaseY, axis);
        return new RectF(toPx(e.getX() - half), Math.min(top, bottom), toPx(e.getX() + half), Math.max(top, bottom));
    }

    private boolean isHighlighted(int setIndex, BarEntry e) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() == setIndex && h.getX() == e.getX()) {
                return true;
            }
        }
        return false;
    }

    @Override
    void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        BarData data = getBarData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            YAxis axis = getAxis(set.getAxisDependency());
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF whole = bar(e, 0f, e.getY(), axis);
                if (drawBarShadow) {
                    // The shadow here is a fixed translucent black, while the library paints it in
                    // each data set's bar-shadow colour.
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(whole.left, c.top, whole.right, c.bottom, paint);
                }
                if (e.isStacked()) {
                    float positive = 0f;
                    float negative = 0f;
                    float[] values = e.getYVals();
                    for (int k = 0; k < values.length; k++) {
                        float from = values[k] >= 0 ? positive : negative;
                        float to = from + values[k];
                        if (values[k] >= 0) {
                            positive = to;
                        } else {
                            negative = to;
                        }
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(bar(e, from, to, axis), paint);
                    }
                } else {
                    paint.setColor(set.getColor(j));
                    canvas.drawRect(whole, paint);
                }
                if (isHighlighted(i, e)) {
                    // A highlighted bar is covered in translucent black here, while the library
                    // draws it in the data set's highlight colour and alpha.
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(whole, paint);
                }
            }
        }
    }

    @Override
    void drawValues(Canvas canvas) {
        BarData data = getBarData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            useValueStyle(set);
            YAxis axis = getAxis(set.getAxisDependency());
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF r = bar(e, 0f, e.getY(), axis);
                boolean up = (e.getY() >= 0) != axis.isInverted();
                float gap = dp(4f);
                float y;
                if (up) {
                    y = drawValueAboveBar ? r.top - gap - textPaint.descent() : r.top + gap - textPaint.ascent();
                } else {
                    y = drawValueAboveBar ? r.bottom + gap - textPaint.ascent() : r.bottom - gap - textPaint.descent();
                }
                // A stacked entry gets one value, its total, placed by the whole bar, while the
                // library writes each stack's value at its own segment.
                canvas.drawText(formatValue(set, i, e, e.getY()), r.centerX(), y, textPaint);
            }
        }
    }
}
