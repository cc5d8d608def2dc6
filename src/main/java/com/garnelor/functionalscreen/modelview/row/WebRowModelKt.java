/*
 * Default styling values for web rows: four-element arrays for padding, margin, border width and
 * corner radius, all zero, plus a hex border color string. The getters return the shared arrays.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public final class WebRowModelKt {
    /**
     * WEB STYLE
     */
    private static final double[] DEFAULT_ROW_WEB_PADDING = {0.0, 0.0, 0.0, 0.0};
    private static final double[] DEFAULT_ROW_WEB_MARGIN = {0.0, 0.0, 0.0, 0.0};
    private static final float[] DEFAULT_ROW_WEB_BORDER_WIDTH = {0f, 0f, 0f, 0f};
    private static final float[] DEFAULT_ROW_WEB_CORNER_RADIUS = {0f, 0f, 0f, 0f};
    /**
     * Public and a String, so it is read directly rather than through a getter.
     */
    public static final String DEFAULT_WEB_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final double[] getDefaultRowWebPadding() {
        return DEFAULT_ROW_WEB_PADDING;
    }

    @NotNull
    public static final double[] getDefaultRowWebMargin() {
        return DEFAULT_ROW_WEB_MARGIN;
    }

    @NotNull
    public static final float[] getDefaultRowWebBorderWidth() {
        return DEFAULT_ROW_WEB_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getDefaultRowWebCornerRadius() {
        return DEFAULT_ROW_WEB_CORNER_RADIUS;
    }
}
