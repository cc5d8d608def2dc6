/*
 * Holds fixed defaults for date-time input rows. These are pattern strings for date, time and
 * combined date-time text; colors, sizes, alignment and line limits for the value and label text;
 * and four-element arrays for border width, corner radius, padding and margin. The arrays are
 * private and are reached only through the getters at the end.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

/**
 * DateTime Input Constants
 */
public final class InputDateTimeModelKt {

    public static final String DEFAULT_INPUT_DATE_FORMAT = "d MMMM yyyy";
    public static final String DEFAULT_INPUT_TIME_FORMAT = "hh:mm a";
    public static final String DEFAULT_INPUT_DATE_TIME_FORMAT = "E d MMMM yyyy, hh:mm a";

@NotNull
    private static final float[] DEFAULT_INPUT_DATETIME_BORDER_WIDTH = {1, 1, 1, 1};
    @NotNull
    private static final float[] DEFAULT_INPUT_DATETIME_BORDER_CORNER_RADIUS = {4, 4, 4, 4};
    @NotNull
    public static final String DEFAULT_INPUT_DATETIME_VALUE_TEXT_COLOR = "#de000000";
    public static final float DEFAULT_INPUT_DATETIME_VALUE_TEXT_SIZE = 14;
    public static final int DEFAULT_INPUT_DATETIME_VALUE_TEXT_ALIGN = 2;
    public static final int DEFAULT_INPUT_DATETIME_VALUE_TEXT_MAX_LINE = Integer.MAX_VALUE;
    @NotNull
    public static final String DEFAULT_INPUT_DATETIME_LABEL_TEXT_COLOR = "#8a000000";
    public static final float DEFAULT_INPUT_DATETIME_LABEL_TEXT_SIZE = 12;
    public static final int DEFAULT_INPUT_DATETIME_LABEL_TEXT_ALIGN = 2;
    public static final int DEFAULT_INPUT_DATETIME_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
    /**
     * The padding values repeat in pairs: the first equals the third, and the second equals the
     * fourth.
     */
    @NotNull
    private static final double[] DEFAULT_INPUT_DATETIME_EDITTEXT_PADDING = {12.0, 8.0, 12.0, 8.0};

    @NotNull
    private static final double[] DEFAULT_INPUT_DATETIME_EDITTEXT_MARGIN = {0.0, 0.0, 0.0, 0.0};

    /**
     * Returns the shared array itself, not a copy. Any element a caller writes changes the default
     * seen by every later caller, so treat the result as read-only; the three getters below behave
     * the same way.
     */
    @NotNull
    public static final float[] getDefaultInputDatetimeBorderCornerRadius() {
        return DEFAULT_INPUT_DATETIME_BORDER_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDefaultInputDatetimeBorderWidth() {
        return DEFAULT_INPUT_DATETIME_BORDER_WIDTH;
    }

    @NotNull
    public static final double[] getDefaultInputDatetimeEdittextMargin() {
        return DEFAULT_INPUT_DATETIME_EDITTEXT_MARGIN;
    }

    @NotNull
    public static final double[] getDefaultInputDatetimeEdittextPadding() {
        return DEFAULT_INPUT_DATETIME_EDITTEXT_PADDING;
    }

}
