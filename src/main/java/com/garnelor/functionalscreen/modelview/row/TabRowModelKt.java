/*
 * Holds fixed defaults for tab row styling, each read through a static getter: label text size,
 * alignment, line limit and colour, border colour, and four-slot zero arrays.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public final class TabRowModelKt {
    private static final float DEFAULT_LABEL_TEXT_SIZE = 12.0F;
    private static final int DEFAULT_LABEL_TEXT_ALIGN = 2;
    /**
     * Integer.MAX_VALUE puts no practical cap on label lines.
     */
    private static final int DEFAULT_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;

    @NotNull
    private static final String DEFAULT_TAB_ROW_BORDER_COLOR = "#dddddd";

    /**
     * The getters return these same array instances on every call, so a caller that writes into
     * one changes the default seen by every later caller.
     */
    @NotNull
    private static final double[] DEFAULT_EMPTY_DOUBLE_ARRAY = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_EMPTY_FLOAT_ARRAY = {0.0F, 0.0F, 0.0F, 0.0F};

    @NotNull
    private static final String DEFAULT_LABEL_TEXT_COLOR = "#8f000000";

    @NotNull
    public static final String getDefaultTabRowBorderColor() {
        return DEFAULT_TAB_ROW_BORDER_COLOR;
    }

    @NotNull
    public static final double[] getDefaultEmptyDoubleArray() {
        return DEFAULT_EMPTY_DOUBLE_ARRAY;
    }

    @NotNull
    public static final float[] getDefaultEmptyFloatArray() {
        return DEFAULT_EMPTY_FLOAT_ARRAY;
    }

    @NotNull
    public static final String getDefaultLabelTextColor() {
        return DEFAULT_LABEL_TEXT_COLOR;
    }

    public static final float getDefaultLabelTextSize() {
        return DEFAULT_LABEL_TEXT_SIZE;
    }

    public static final int getDefaultLabelTextAlign() {
        return DEFAULT_LABEL_TEXT_ALIGN;
    }

    public static final int getDefaultLabelTextMaxLine() {
        return DEFAULT_LABEL_TEXT_MAX_LINE;
    }
}
