/*
 * Stand-in for the unserved MPAndroidChart library: one bar, either a single value or a stack of
 * values drawn on top of each other (its y is then their sum).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, 0f);
        this.yVals = vals;
        float sum = 0f;
        for (float v : vals) {
            sum += v;
        }
        setY(sum);
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** Sum of the stack's negative values (0 when none). */
    float getNegativeSum() {
        float sum = 0f;
        if (yVals != null) {
            for (float v : yVals) {
                if (v < 0) {
                    sum += v;
                }
            }
        }
        return sum;
    }

    float getPositiveSum() {
        return getY() - getNegativeSum();
    }
}
