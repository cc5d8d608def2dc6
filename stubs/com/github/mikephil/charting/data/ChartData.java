/*
 * Stand-in for the unserved MPAndroidChart library: the data sets of one chart and their joint
 * bounds, overall and per y axis.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;
    private float xMin;
    private float xMax;
    private final float[] yMin = new float[2];
    private final float[] yMax = new float[2];

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<>();
        notifyDataChanged();
    }

    /** The chart's own list: clearing it empties the chart. */
    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Recomputes the bounds after data sets or their entries changed. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin[0] = yMin[1] = Float.MAX_VALUE;
        yMax[0] = yMax[1] = -Float.MAX_VALUE;
        for (T set : dataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            int side = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? 1 : 0;
            yMin[side] = Math.min(yMin[side], set.getYMin());
            yMax[side] = Math.max(yMax[side], set.getYMax());
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /** The smallest y of the data sets on this axis, or of all data sets if none is on it. */
    public float getYMin(YAxis.AxisDependency axis) {
        int side = axis == YAxis.AxisDependency.RIGHT ? 1 : 0;
        return yMin[side] != Float.MAX_VALUE ? yMin[side] : yMin[1 - side];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        int side = axis == YAxis.AxisDependency.RIGHT ? 1 : 0;
        return yMax[side] != -Float.MAX_VALUE ? yMax[side] : yMax[1 - side];
    }

    /**
     * A null formatter is passed on and clears each set's formatter, whereas the library ignores
     * null here.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) {
            ((DataSet<?>) set).setValueFormatter(formatter);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            ((DataSet<?>) set).setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            ((DataSet<?>) set).setValueTextSize(size);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : dataSets) {
            ((DataSet<?>) set).setValueTypeface(typeface);
        }
    }
}
