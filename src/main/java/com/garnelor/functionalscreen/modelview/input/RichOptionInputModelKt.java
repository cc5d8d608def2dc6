/*
 * Holds the default styling values for a rich option input. Colors are hex strings, alignment and
 * line limits are ints, and text sizes are floats. Padding, margin, border width and corner radius
 * are four-entry arrays. The values are grouped by part (parent container, image, image caption,
 * text) and by state (selected or unselected, with or without an image). Scalar values are public
 * constants that callers read directly, while the arrays and the image aspect ratio are private
 * and reached only through static getters. Nothing here is ever reassigned.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class RichOptionInputModelKt {
    /**
     * The selected text border color for an option with an image uses the same value as the
     * selected image border, the selected text color and the no-image selected border, so changing
     * one alone breaks that shared accent.
     */
    @NotNull
    public static final String DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_COLOR = "#7d3985";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_COLOR = "#808080";
    /**
     * This is written in eight-digit form, unlike most colors here, so whatever parses these
     * strings must accept both six- and eight-digit values.
     */
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_CAPTION_BACKGROUND_COLOR = "#de000000";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_COLOR = "#dddddd";
    /**
     * This is a plain int, as is the 4 used for option text below; what each number selects is up
     * to the reading code, and any int compiles here.
     */
    public static final int DEFAULT_RICH_OPTION_IMAGE_CAPTION_TEXT_ALIGN = 2;
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_CAPTION_TEXT_COLOR = "#ffffff";
    /**
     * Integer.MAX_VALUE is the largest int, so no line count can exceed this cap unless a caller
     * supplies a smaller one.
     */
    public static final int DEFAULT_RICH_OPTION_IMAGE_CAPTION_TEXT_MAX_LINE = Integer.MAX_VALUE;
    /**
     * Caption text is 2 smaller than the 14 used for option text.
     */
    public static final float DEFAULT_RICH_OPTION_IMAGE_CAPTION_TEXT_SIZE = 12.0f;
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_SELECTED_BACKGROUND_COLOR = "#ffffff";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_COLOR = "#7d3985";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_PARENT_BACKGROUND_COLOR = "#fafafa";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_PARENT_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_RICH_OPTION_SELECTED_TEXT_COLOR = "#7d3985";
    public static final int DEFAULT_RICH_OPTION_TEXT_ALIGN = 4;
    @NotNull
    public static final String DEFAULT_RICH_OPTION_TEXT_BACKGROUND_COLOR = "#00000000";
    public static final int DEFAULT_RICH_OPTION_TEXT_MAX_LINE = Integer.MAX_VALUE;
    public static final float DEFAULT_RICH_OPTION_TEXT_SIZE = 14.0f;
    @NotNull
    public static final String DEFAULT_RICH_OPTION_UNSELECTED_TEXT_COLOR = "#de000000";
    /**
     * The double underscore in this name is kept as written; the getters for the matching width
     * arrays spell it with a single underscore, so search for both forms.
     */
    @NotNull
    public static final String DEFAULT_RICH_OPTION__NO_IMAGE_SELECTED_TEXT_BORDER_COLOR = "#7d3985";
    @NotNull
    public static final String DEFAULT_RICH_OPTION__NO_IMAGE_UNSELECTED_TEXT_BORDER_COLOR = "#808080";
    /**
     * This is the only scalar that is private, so it is read through its getter rather than as a
     * constant.
     */
    private static final float DEFAULT_RICH_OPTION_IMAGE_ASPECT_RATIO = 1.73f;
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_PARENT_BORDER_WIDTH_DP = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_PARENT_CORNER_RADIUS = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_PARENT_PADDING = {12.0d, 12.0d, 12.0d, 12.0d};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_PARENT_MARGIN = {0.0d, 0.0d, 0.0d, 0.0d};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_IMAGE_PADDING = {0.0d, 0.0d, 0.0d, 0.0d};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_IMAGE_MARGIN = {0.0d, 0.0d, 0.0d, 0.0d};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP = {2.0f, 2.0f, 2.0f, 2.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS = {7.0f, 7.0f, 7.0f, 7.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP = {0.3f, 0.3f, 0.3f, 0.3f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS = {7.0f, 7.0f, 7.0f, 7.0f};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_IMAGE_CAPTION_PADDING = {2.0d, 2.0d, 2.0d, 2.0d};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_IMAGE_CAPTION_MARGIN = {0.0d, 0.0d, 0.0d, 0.0d};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_WIDTH_DP = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS = {5.0f, 5.0f, 5.0f, 5.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION__NO_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP = {2.0f, 2.0f, 2.0f, 2.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION__NO_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP = {0.3f, 0.3f, 0.3f, 0.3f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_CORNER_RADIUS = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_CORNER_RADIUS = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_TEXT__NO_IMAGE_SELECTED_CORNER_RADIUS = {7.0f, 7.0f, 7.0f, 7.0f};
    @NotNull
    private static final float[] DEFAULT_RICH_OPTION_TEXT__NO_IMAGE_UNSELECTED_CORNER_RADIUS = {7.0f, 7.0f, 7.0f, 7.0f};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_TEXT_PADDING = {7.0d, 7.0d, 7.0d, 7.0d};
    @NotNull
    private static final double[] DEFAULT_RICH_OPTION_TEXT_MARGIN = {0.0d, 0.0d, 0.0d, 0.0d};

    /**
     * Returns the private aspect ratio of 1.73; callers cannot change it.
     */
    public static final float getDEFAULT_RICH_OPTION_IMAGE_ASPECT_RATIO() {
        return DEFAULT_RICH_OPTION_IMAGE_ASPECT_RATIO;
    }

    /**
     * Each array getter returns the stored array itself, not a copy, so a caller that writes into
     * it changes the default seen by every later caller.
     */
    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_TEXT_MARGIN() {
        return DEFAULT_RICH_OPTION_TEXT_MARGIN;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_PARENT_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_PARENT_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_PARENT_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_PARENT_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_PARENT_PADDING() {
        return DEFAULT_RICH_OPTION_PARENT_PADDING;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_PARENT_MARGIN() {
        return DEFAULT_RICH_OPTION_PARENT_MARGIN;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_IMAGE_PADDING() {
        return DEFAULT_RICH_OPTION_IMAGE_PADDING;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_IMAGE_MARGIN() {
        return DEFAULT_RICH_OPTION_IMAGE_MARGIN;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_IMAGE_CAPTION_PADDING() {
        return DEFAULT_RICH_OPTION_IMAGE_CAPTION_PADDING;
    }

    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_IMAGE_CAPTION_MARGIN() {
        return DEFAULT_RICH_OPTION_IMAGE_CAPTION_MARGIN;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP;
    }

    /**
     * The getter name drops the double underscore and moves TEXT, yet it returns the
     * TEXT__NO_IMAGE selected radius array of 7 per corner.
     */
    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_TEXT__NO_IMAGE_SELECTED_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_CORNER_RADIUS() {
        return DEFAULT_RICH_OPTION_TEXT__NO_IMAGE_UNSELECTED_CORNER_RADIUS;
    }

    /**
     * This name adds TEXT_NO_IMAGE, but it returns the __NO_IMAGE selected border width array of
     * 2.0 per side.
     */
    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION__NO_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP;
    }

    /**
     * Returns the __NO_IMAGE unselected border width array of 0.3 per side, matching the
     * unselected image border width.
     */
    @NotNull
    public static final float[] getDEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP() {
        return DEFAULT_RICH_OPTION__NO_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP;
    }

    /**
     * Returns the shared text padding array used for option text in both states.
     */
    @NotNull
    public static final double[] getDEFAULT_RICH_OPTION_TEXT_PADDING() {
        return DEFAULT_RICH_OPTION_TEXT_PADDING;
    }
}
