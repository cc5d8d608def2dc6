/*
 * Holds default styling values for text rows as constants, with static getters for the four-entry
 * array defaults.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public final class TextRowModelKt {
    /**
     * Each array has four entries; padding defaults to 12 in all of them, and the margin, border
     * width and corner radius arrays to zero.
     */
    private static final double[] DEFAULT_ROW_TEXT_PADDING = { 12d, 12d, 12d, 12d };
    private static final double[] DEFAULT_ROW_TEXT_MARGIN = { 0d, 0d, 0d, 0d };
    private static final float[] DEFAULT_ROW_TEXT_BORDER_WIDTH = { 0f, 0f, 0f, 0f };
    private static final float[] DEFAULT_ROW_TEXT_CORNER_RADIUS = { 0f, 0f, 0f, 0f };

    public static final float DEFAULT_ROW_TEXT_SIZE = 14f;
    /**
     * Integer.MAX_VALUE, so any real line count stays under this default.
     */
    public static final int DEFAULT_ROW_TEXT_MAX_LINE = Integer.MAX_VALUE;
    public static final int DEFAULT_ROW_TEXT_ALIGN = 2;

    public static final String DEFAULT_ROW_TEXT_COLOR = "#de000000";
    public static final String DEFAULT_ROW_TEXT_BACKGROUND_COLOR = "#00000000";
    public static final String DEFAULT_ROW_TEXT_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final double[] getDefaultRowTextPadding() {
        return DEFAULT_ROW_TEXT_PADDING;
    }

    @NotNull
    public static final double[] getDefaultRowTextMargin() {
        return DEFAULT_ROW_TEXT_MARGIN;
    }

    @NotNull
    public static final float[] getDefaultRowTextBorderWidth() {
        return DEFAULT_ROW_TEXT_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getDefaultRowTextCornerRadius() {
        return DEFAULT_ROW_TEXT_CORNER_RADIUS;
    }
}
