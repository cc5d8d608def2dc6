/*
 * Stand-in for the unserved MPAndroidChart library: the area of the chart view that the data is
 * drawn into, handed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
