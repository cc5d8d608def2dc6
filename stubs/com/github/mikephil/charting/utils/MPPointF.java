/*
 * Stand-in for the unserved MPAndroidChart library: a point in pixels, such as a marker's offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
