/*
 * Stand-in for the unserved MPAndroidChart library: a data set of bars; a stacked bar's segments
 * take the data set's colours in turn and are named in the legend by the stack labels.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    float lowest(BarEntry e) {
        return e.isStacked() ? e.getNegativeSum() : e.getY();
    }

    @Override
    float highest(BarEntry e) {
        return e.isStacked() ? e.getPositiveSum() : e.getY();
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    /** Whether the bars are stacks, judged by the first entry. */
    public boolean isStacked() {
        return getEntryCount() > 0 && getEntryForIndex(0).isStacked();
    }
}
