/*
 * Holds default values for a range slider's look: text sizes, line limits, alignment codes, thumb
 * radius, hex color strings, and four-slot arrays for the padding, margin, border width and corner
 * radius of the layout, description, min/max text, tick labels and image. The scalar and color
 * defaults are public constants that callers read directly. The arrays are private and reached
 * only through static getters. Nothing here changes at run time unless a caller writes into an
 * array that a getter returned.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class RangeSliderModelKt {
    // Constants de base
    public static final float DEFAULT_RANGE_SLIDER_TICK_LABEL_TEXT_SIZE = 12.0f;
    /**
     * The max-line defaults here and for the description and min/max text are Integer.MAX_VALUE,
     * the largest int, so no real line count reaches them.
     */
    public static final int DEFAULT_RANGE_SLIDER_TICK_LABELTEXT_MAX_LINE = Integer.MAX_VALUE;
    /**
     * The align defaults are plain ints with no named meaning here. Tick labels use 4, while the
     * description and min/max text use 2, so changing one leaves the others as they are.
     */
    public static final int DEFAULT_RANGE_SLIDER_TICK_LABELTEXT_ALIGN = 4;
    /**
     * The thumb radius is a double while the text sizes are floats, so a caller combining them
     * must convert one side.
     */
    public static final double DEFAULT_RANGE_SLIDER_THUMB_RADIUS = 10.0;
    public static final float DEFAULT_RANGE_SLIDER_DESCRIPTION_TEXT_SIZE = 12.0f;
    public static final int DEFAULT_RANGE_SLIDER_DESCRIPTION_TEXT_MAX_LINE = Integer.MAX_VALUE;
    public static final int DEFAULT_RANGE_SLIDER_DESCRIPTION_TEXT_ALIGN = 2;
    public static final float DEFAULT_RANGE_SLIDER_MIN_MAX_TEXT_SIZE = 12.0f;
    public static final int DEFAULT_RANGE_SLIDER_MIN_MAX_TEXT_MAX_LINE = Integer.MAX_VALUE;
    public static final int DEFAULT_RANGE_SLIDER_MIN_MAX_TEXT_ALIGN = 2;

    // Constants de couleurs
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_LAYOUT_BACKGROUND_COLOR = "#00000000";
    /**
     * Colors are hex strings, some with six digits and some with eight, so whatever parses them
     * must accept both lengths. The background defaults share one eight-digit value and the border
     * defaults share one six-digit value.
     */
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_LAYOUT_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_DESCRIPTION_TEXT_COLOR = "#8f000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_DESCRIPTION_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_DESCRIPTION_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_MIN_MAX_TEXT_COLOR = "#8f000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_MIN_MAX_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_TICK_LABEL_TEXT_COLOR = "#8f000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_TICK_LABEL_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_TICK_LABEL_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_IMAGE_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_IMAGE_BORDER_COLOR = "#dddddd";

    /**
     * The inactive track color repeats the active color's six digits with two more appended.
     */
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_THUMB_COLOR = "#a5c711";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_TRACK_ACTIVE_COLOR = "#7d3985";
    @NotNull
    public static final String DEFAULT_RANGE_SLIDER_TRACK_INACTIVE_COLOR = "#7d398525";

    // Arrays statiques
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_LAYOUT_PADDING = new double[]{12.0, 10.0, 12.0, 10.0};

    /**
     * Each padding and margin default is a four-slot double array, and each border width and
     * corner radius default is a four-slot float array. Which side a slot stands for is up to the
     * code that reads them. The layout padding above holds 12 in slots 0 and 2 and 10 in slots 1
     * and 3.
     */
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_LAYOUT_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

    /**
     * Border widths and corner radii are zero in all four slots for every part: layout,
     * description, min/max, tick label and image.
     */
    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_LAYOUT_BORDER_WIDTH_DP = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_LAYOUT_CORNER_RADIUS = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    // Description - Padding, Margin, Border
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_DESCRIPTION_PADDING = new double[]{0.0, 0.0, 0.0, 0.0};

    /**
     * The description margin is zero except slot 3, which holds 5.
     */
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_DESCRIPTION_MARGIN = new double[]{0.0, 0.0, 0.0, 5.0};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_DESCRIPTION_CORNER_RADIUS = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    // Min/Max - Padding, Margin, Border
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_MIN_MAX_PADDING = new double[]{0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_MIN_MAX_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_WIDTH_DP = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_MIN_MAX_CORNER_RADIUS = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    // Tick Labels - Padding, Margin, Border
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_TICK_LABEL_PADDING = new double[]{0.0, 5.0, 0.0, 5.0};

    /**
     * The tick label padding above holds 5 in slots 1 and 3 and zero elsewhere, while its margin
     * is all zero.
     */
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_TICK_LABEL_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_TICK_LABEL_CORNER_RADIUS = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * The image defaults have no section comment but follow the same four-slot layout, all zero.
     */
    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_IMAGE_PADDING = new double[]{0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final double[] DEFAULT_RANGE_SLIDER_IMAGE_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_IMAGE_BORDER_WIDTH_DP = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    @NotNull
    private static final float[] DEFAULT_RANGE_SLIDER_IMAGE_CORNER_RADIUS = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    // Getters
    @NotNull
    public static final double[] getLayoutPadding() {
        // Returns the stored array itself, not a copy, so a write a caller makes into it changes
        // the default for every later caller. Treat the result as read-only. The same holds for
        // every getter below.
        return DEFAULT_RANGE_SLIDER_LAYOUT_PADDING;
    }

    @NotNull
    public static final double[] getLayoutMargin() {
        return DEFAULT_RANGE_SLIDER_LAYOUT_MARGIN;
    }

    @NotNull
    public static final float[] getLayoutBorderWidthDp() {
        return DEFAULT_RANGE_SLIDER_LAYOUT_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getLayoutCornerRadius() {
        return DEFAULT_RANGE_SLIDER_LAYOUT_CORNER_RADIUS;
    }


    /**
     * Of the description getters, only getDescriptionMargin returns a nonzero entry.
     */
    @NotNull
    public static final double[] getDescriptionPadding() {
        return DEFAULT_RANGE_SLIDER_DESCRIPTION_PADDING;
    }

    @NotNull
    public static final double[] getDescriptionMargin() {
        return DEFAULT_RANGE_SLIDER_DESCRIPTION_MARGIN;
    }

    @NotNull
    public static final float[] getDescriptionBorderWidthDp() {
        return DEFAULT_RANGE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDescriptionCornerRadius() {
        return DEFAULT_RANGE_SLIDER_DESCRIPTION_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getMinMaxPadding() {
        return DEFAULT_RANGE_SLIDER_MIN_MAX_PADDING;
    }

    @NotNull
    public static final double[] getMinMaxMargin() {
        return DEFAULT_RANGE_SLIDER_MIN_MAX_MARGIN;
    }

    @NotNull
    public static final float[] getMinMaxBorderWidthDp() {
        return DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getMinMaxCornerRadius() {
        return DEFAULT_RANGE_SLIDER_MIN_MAX_CORNER_RADIUS;
    }

    /**
     * Of the tick label getters, only the padding getter returns nonzero entries.
     */
    @NotNull
    public static final double[] getTickLabelPadding() {
        return DEFAULT_RANGE_SLIDER_TICK_LABEL_PADDING;
    }

    @NotNull
    public static final double[] getTickLabelMargin() {
        return DEFAULT_RANGE_SLIDER_TICK_LABEL_MARGIN;
    }

    @NotNull
    public static final float[] getTickLabelBorderWidthDp() {
        return DEFAULT_RANGE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getTickLabelCornerRadius() {
        return DEFAULT_RANGE_SLIDER_TICK_LABEL_CORNER_RADIUS;
    }


    @NotNull
    public static final double[] getImagePadding() {
        return DEFAULT_RANGE_SLIDER_IMAGE_PADDING;
    }

    @NotNull
    public static final double[] getImageMargin() {
        return DEFAULT_RANGE_SLIDER_IMAGE_MARGIN;
    }

    @NotNull
    public static final float[] getImageBorderWidthDp() {
        return DEFAULT_RANGE_SLIDER_IMAGE_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getImageCornerRadius() {
        return DEFAULT_RANGE_SLIDER_IMAGE_CORNER_RADIUS;
    }

}
