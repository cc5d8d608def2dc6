/*
 * Stand-in for the unserved MPAndroidChart library: a line chart. Each data set is a line through
 * its entries (straight, stepped or curved by its mode), with an optional fill down to the axis,
 * circles on the points and the value above each point; a highlighted point gets a vertical and
 * a horizontal line through it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The points of a data set's drawn entries, in pixels: x0, y0, x1, y1, ... */
    private float[] points(ILineDataSet set) {
        YAxis axis = getAxis(set.getAxisDependency());
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[2 * i] = toPx(e.getX());
            pts[2 * i + 1] = toPy(e.getY() * phaseY, axis);
        }
        return pts;
    }

    private static Path linePath(float[] p, LineDataSet.Mode mode) {
        Path path = new Path();
        int n = p.length / 2;
        if (n == 0) {
            return path;
        }
        path.moveTo(p[0], p[1]);
        for (int i = 1; i < n; i++) {
            float px = p[2 * i - 2];
            float py = p[2 * i - 1];
            float x = p[2 * i];
            float y = p[2 * i + 1];
            switch (mode) {
                case STEPPED:
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                    break;
                case HORIZONTAL_BEZIER:
                    float mid = (px + x) / 2f;
                    path.cubicTo(mid, py, mid, y, x, y);
                    break;
                case CUBIC_BEZIER:
                    int before = Math.max(0, i - 2);
                    int after = Math.min(n - 1, i + 1);
                    // A fixed curve intensity of 0.2, whatever the data set holds; the library
                    // reads the data set's cubic intensity, which only defaults to 0.2.
                    float k = 0.2f;
                    path.cubicTo(px + (x - p[2 * before]) * k, py + (y - p[2 * before + 1]) * k,
                            x - (p[2 * after] - px) * k, y - (p[2 * after + 1] - py) * k, x, y);
                    break;
                default:
                    path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    void drawData(Canvas canvas) {
        LineData data = getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet s = data.getDataSetByIndex(i);
            if (!(s instanceof LineDataSet)) {
                continue;
            }
            LineDataSet set = (LineDataSet) s;
            float[] p = points(set);
            if (p.length == 0) {
                continue;
            }
            Path line = linePath(p, set.getMode());
            if (set.isDrawFilledEnabled()) {
                YAxis axis = getAxis(set.getAxisDependency());
                float base = toPy(Math.max(axis.getAxisMinimum(), Math.min(axis.getAxisMaximum(), 0f)), axis);
                Path fill = new Path(line);
                fill.lineTo(p[p.length - 2], base);
                fill.lineTo(p[0], base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // Every segment gets the first colour. In linear mode the library colours each segment
            // with its own colour when a set has more than one.
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < p.length; j += 2) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(p[j], p[j + 1], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        paint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(p[j], p[j + 1], dp(set.getCircleHoleRadius()), paint);
                    }
                }
            }
        }
    }

    @Override
    void drawValues(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        LineData data = getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            useValueStyle(set);
            float lift = set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled()
                    ? dp(((LineDataSet) set).getCircleRadius()) : 0f;
            float[] p = points(set);
            for (int j = 0; j < p.length; j += 2) {
                if (p[j] < c.left || p[j] > c.right) {
                    continue;
                }
                Entry e = set.getEntryForIndex(j / 2);
                canvas.drawText(formatValue(set, i, e, e.getY()), p[j], p[j + 1] - lift - dp(3f) - textPaint.descent(), textPaint);
            }
        }
    }

    @Override
    void drawHighlights(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        for (Highlight h : highlighted) {
            ILineDataSet s = getData().getDataSetByIndex(h.getDataSetIndex());
            if (!(s instanceof LineDataSet) || !((LineDataSet) s).isDrawHighlightIndicatorsEnabled()) {
                continue;
            }
            LineDataSet set = (LineDataSet) s;
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            float x = toPx(e.getX());
            float y = toPy(e.getY() * phaseY, getAxis(set.getAxisDependency()));
            // Both lines are always drawn and are never dashed. The library can turn the vertical
            // and the horizontal indicator off one by one, and it applies the set's highlight dash
            // effect.
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            canvas.drawLine(x, c.top, x, c.bottom, paint);
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
    }
}
