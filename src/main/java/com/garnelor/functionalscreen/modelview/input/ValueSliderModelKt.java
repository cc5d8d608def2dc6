/*
 * Default styling values for a value-slider row, grouped by part: layout, description, min-max
 * labels, tick labels and image, plus track and thumb. Each part has padding and margin as
 * four-element double arrays, border width and corner radius as four-element float arrays, and
 * border and background colors as hex strings. Text parts also have a size, color, align code and
 * max lines. The array defaults are private and read through static getters, while scalars and
 * strings are public constants.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class ValueSliderModelKt {

    /**
     * This is the only padding array with no zero: the first and third slots are 12 and the second
     * and fourth are 10.
     */
    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_LAYOUT_PADDING = {12, 10, 12, 10};

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_LAYOUT_MARGIN = {0.0, 0.0, 0.0, 0.0};

    /**
     * Every border-width and corner-radius default in this class is zero in all four slots, for
     * every part.
     */
    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_LAYOUT_BORDER_WIDTH_DP = {0f, 0f, 0f, 0f};

    /**
     * All parts share this same border-color string, and all parts share one background-color
     * string.
     */
    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_LAYOUT_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_LAYOUT_BACKGROUND_COLOR = "#00000000";

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_LAYOUT_CORNER_RADIUS = {0f, 0f, 0f, 0f};

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_DESCRIPTION_PADDING = {0.0, 0.0, 0.0, 0.0};

    /**
     * This is the only nonzero margin default. The float literals widen to double, so the array
     * holds 0.0, 0.0, 0.0 and 5.0.
     */
    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_DESCRIPTION_MARGIN = {0.0f, 0.0f, 0.0f, 5.0f};

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP = {0f, 0f, 0f, 0f};

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_DESCRIPTION_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_DESCRIPTION_BACKGROUND_COLOR = "#00000000";

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_DESCRIPTION_CORNER_RADIUS = {0f, 0f, 0f, 0f};

    /**
     * The description and min-max parts have identical text size, color, align and max-line
     * defaults. Tick labels differ only in align, which is 4 instead of 2.
     */
    public static final float DEFAULT_VALUE_SLIDER_DESCRIPTION_TEXT_SIZE = 12f;

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_DESCRIPTION_TEXT_COLOR = "#8f000000";

    public static final int DEFAULT_VALUE_SLIDER_DESCRIPTION_TEXT_ALIGN = 2;

    /**
     * Integer.MAX_VALUE leaves the line count effectively uncapped for any real text.
     */
    public static final int DEFAULT_VALUE_SLIDER_DESCRIPTION_TEXT_MAX_LINE = Integer.MAX_VALUE;

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_MIN_MAX_PADDING = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP = {0f, 0f, 0f, 0f};

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_MIN_MAX_BACKGROUND_COLOR = "#00000000";

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS = {0f, 0f, 0f, 0f};

    public static final float DEFAULT_VALUE_SLIDER_MIN_MAX_TEXT_SIZE = 12f;

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_MIN_MAX_TEXT_COLOR = "#8f000000";

    public static final int DEFAULT_VALUE_SLIDER_MIN_MAX_TEXT_ALIGN = 2;

    public static final int DEFAULT_VALUE_SLIDER_MIN_MAX_TEXT_MAX_LINE = Integer.MAX_VALUE;

    /**
     * Tick labels are the only part with padding: 5 in the second and fourth slots, zero
     * elsewhere.
     */
    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_TICK_LABEL_PADDING = {0.0, 5.0, 0.0, 5.0};

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_TICK_LABEL_MARGIN = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP = {0f, 0f, 0f, 0f};

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_TICK_LABEL_BACKGROUND_COLOR = "#00000000";

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_TICK_LABEL_CORNER_RADIUS = {0f, 0f, 0f, 0f};

    public static final float DEFAULT_VALUE_SLIDER_TICK_LABEL_TEXT_SIZE = 12f;

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_TICK_LABEL_TEXT_COLOR = "#8f000000";

    /**
     * The name reads LABELTEXT with no underscore, unlike the TEXT_SIZE and TEXT_COLOR constants
     * for the same part. Code must refer to it exactly as written.
     */
    public static final int DEFAULT_VALUE_SLIDER_TICK_LABELTEXT_ALIGN = 4;

    public static final int DEFAULT_VALUE_SLIDER_TICK_LABELTEXT_MAX_LINE = Integer.MAX_VALUE;

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_IMAGE_PADDING = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final double[] DEFAULT_VALUE_SLIDER_IMAGE_MARGIN = {0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_IMAGE_BORDER_WIDTH_DP = {0f, 0f, 0f, 0f};

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_IMAGE_BORDER_COLOR = "#dddddd";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_IMAGE_BACKGROUND_COLOR = "#00000000";

    @NotNull
    private static final float[] DEFAULT_VALUE_SLIDER_IMAGE_CORNER_RADIUS = {0f, 0f, 0f, 0f};

    /**
     * Track and thumb have only colors and a radius, with no padding, margin, border or corner
     * arrays.
     */
    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_TRACK_ACTIVE_COLOR = "#7d3985";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_TRACK_INACTIVE_COLOR = "#7d398525";

    @NotNull
    public static final String DEFAULT_VALUE_SLIDER_THUMB_COLOR = "#a5c711";

    /**
     * This is the only double scalar here, while the text sizes are float.
     */
    public static final double DEFAULT_VALUE_SLIDER_THUMB_RADIUS = 10.0;

    /**
     * Returns the array itself, not a copy, so writing into the result changes the default for
     * every later caller. Treat it as read-only; the same holds for every getter below.
     */
    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP() {
        return DEFAULT_VALUE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_DESCRIPTION_CORNER_RADIUS() {
        return DEFAULT_VALUE_SLIDER_DESCRIPTION_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_DESCRIPTION_MARGIN() {
        return DEFAULT_VALUE_SLIDER_DESCRIPTION_MARGIN;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_DESCRIPTION_PADDING() {
        return DEFAULT_VALUE_SLIDER_DESCRIPTION_PADDING;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_IMAGE_BORDER_WIDTH_DP() {
        return DEFAULT_VALUE_SLIDER_IMAGE_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_IMAGE_CORNER_RADIUS() {
        return DEFAULT_VALUE_SLIDER_IMAGE_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_IMAGE_MARGIN() {
        return DEFAULT_VALUE_SLIDER_IMAGE_MARGIN;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_IMAGE_PADDING() {
        return DEFAULT_VALUE_SLIDER_IMAGE_PADDING;
    }

    /**
     * Getters are ordered alphabetically by part and then by kind (border width, corner radius,
     * margin, padding), not in the order the fields are declared.
     */
    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_LAYOUT_BORDER_WIDTH_DP() {
        return DEFAULT_VALUE_SLIDER_LAYOUT_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_LAYOUT_CORNER_RADIUS() {
        return DEFAULT_VALUE_SLIDER_LAYOUT_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_LAYOUT_MARGIN() {
        return DEFAULT_VALUE_SLIDER_LAYOUT_MARGIN;
    }

    /**
     * Returns 12, 10, 12, 10 in declared order, so swapping slots changes which value each index
     * yields.
     */
    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_LAYOUT_PADDING() {
        return DEFAULT_VALUE_SLIDER_LAYOUT_PADDING;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP() {
        return DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS() {
        return DEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN() {
        return DEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_MIN_MAX_PADDING() {
        return DEFAULT_VALUE_SLIDER_MIN_MAX_PADDING;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP() {
        return DEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_VALUE_SLIDER_TICK_LABEL_CORNER_RADIUS() {
        return DEFAULT_VALUE_SLIDER_TICK_LABEL_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_TICK_LABEL_MARGIN() {
        return DEFAULT_VALUE_SLIDER_TICK_LABEL_MARGIN;
    }

    /**
     * Returns 0.0, 5.0, 0.0, 5.0, the only padding array with zeros in the first and third slots
     * but not the others.
     */
    @NotNull
    public static final double[] getDEFAULT_VALUE_SLIDER_TICK_LABEL_PADDING() {
        return DEFAULT_VALUE_SLIDER_TICK_LABEL_PADDING;
    }
}
