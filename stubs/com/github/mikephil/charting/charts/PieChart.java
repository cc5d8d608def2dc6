/*
 * Stand-in for the unserved MPAndroidChart library: a pie chart. Slices follow each other
 * clockwise from the rotation angle (0 = three o'clock), each taking its share of the total, with
 * the slice space between them; a highlighted slice moves out by the selection shift. An optional
 * hole (in percent of the radius) with a see-through ring around it holds the centre text. Each
 * slice shows its label and its value (its percentage of the total when percent values are on).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private final RectF circle = new RectF();
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    boolean onDrag(float dx, float dy, float x, float y) {
        if (!rotationEnabled || radius <= 0f) {
            return false;
        }
        double before = Math.atan2(y + dy - circle.centerY(), x + dx - circle.centerX());
        double now = Math.atan2(y - circle.centerY(), x - circle.centerX());
        rotationAngle = (float) ((rotationAngle + Math.toDegrees(now - before)) % 360 + 360) % 360;
        invalidate();
        return true;
    }

    @Override
    void prepare(RectF content) {
        PieDataSet set = getData().getDataSet();
        float shift = set == null ? 0f : dp(set.getSelectionShift());
        radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        circle.set(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    /** The sweep of each slice, in degrees, for the current animation. */
    private float[] sweeps(PieDataSet set) {
        float total = getData().getYValueSum();
        float[] sweeps = new float[set.getEntryCount()];
        for (int i = 0; i < sweeps.length && total > 0f; i++) {
            sweeps[i] = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * phaseY;
        }
        return sweeps;
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    void drawChart(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        if (set == null || radius <= 0f) {
            return;
        }
        float[] sweeps = sweeps(set);
        float gap = set.getSliceSpace() > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > gap) {
                RectF oval = new RectF(circle);
                if (isHighlighted(i)) {
                    double mid = Math.toRadians(angle + sweeps[i] / 2f);
                    float shift = dp(set.getSelectionShift());
                    oval.offset((float) (Math.cos(mid) * shift), (float) (Math.sin(mid) * shift));
                }
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweeps[i] - gap, true, paint);
            }
            angle += sweeps[i];
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setTypeface(centerTextTypeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The text breaks only at newlines and is never wrapped. The library lays out the
            // centre text in a StaticLayout that also wraps it to the width of the hole.
            String[] lines = centerText.toString().split("\n");
            float spacing = textPaint.getFontSpacing();
            float y = circle.centerY() - spacing * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, circle.centerX(), y, textPaint);
                y += spacing;
            }
        }
        drawSliceTexts(canvas, set, sweeps);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float[] sweeps) {
        float total = getData().getYValueSum();
        float textRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
        float angle = rotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angle + sweeps[i] / 2f);
            float x = circle.centerX() + (float) Math.cos(mid) * textRadius;
            float y = circle.centerY() + (float) Math.sin(mid) * textRadius;
            angle += sweeps[i];
            if (sweeps[i] == 0f) {
                continue;
            }
            boolean label = e.getLabel() != null && !e.getLabel().isEmpty();
            // The label goes first and the value one line below it. The library, for text inside
            // the slice, draws the value at the slice point and the entry label one line below the
            // value.
            if (label) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                textPaint.setTypeface(entryLabelTypeface);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), x, y, textPaint);
                y += textPaint.getFontSpacing();
            }
            if (set.isDrawValuesEnabled()) {
                useValueStyle(set);
                float value = usePercentValues && total > 0f ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                canvas.drawText(formatValue(set, 0, e, value), x, label ? y : y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
        }
    }

    @Override
    Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = getData().getDataSet();
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        if (set == null || Math.hypot(dx, dy) > radius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((angle - rotationAngle) % 360f + 720f) % 360f;
        float[] sweeps = sweeps(set);
        float start = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            if (relative >= start && relative < start + sweeps[i]) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
            start += sweeps[i];
        }
        return null;
    }

    @Override
    Entry getEntryForHighlight(Highlight highlight) {
        PieDataSet set = getData().getDataSet();
        int index = (int) highlight.getX();
        return set != null && index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    float[] getMarkerPosition(Highlight highlight, Entry entry) {
        PieDataSet set = getData().getDataSet();
        float[] sweeps = sweeps(set);
        float angle = rotationAngle;
        for (int i = 0; i < (int) highlight.getX(); i++) {
            angle += sweeps[i];
        }
        double mid = Math.toRadians(angle + sweeps[(int) highlight.getX()] / 2f);
        return new float[]{circle.centerX() + (float) Math.cos(mid) * radius * 0.75f,
                circle.centerY() + (float) Math.sin(mid) * radius * 0.75f};
    }

    /** One legend item per slice, with the slice's colour and label. */
    @Override
    List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        PieDataSet set = getData().getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            items.add(new LegendItem(set.getEntryForIndex(i).getLabel(), set.getColor(i), Float.NaN, Float.NaN, null));
        }
        return items;
    }
}
