/*
 * Holds the fixed default styling for an image-button carousel item, grouped into button, image,
 * label and row sections. Each section has a background colour string, a border colour string,
 * four-element padding and margin arrays of doubles, and four-element border-width and
 * corner-radius arrays of floats. The label section also has text alignment, size, colour and a
 * line limit. Colour strings and scalars are public constants, while the arrays are private and
 * reached only through the static getters.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import org.jetbrains.annotations.NotNull;

public final class ImageButtonCarouselItemModelKt {

    /**
     * All four sections use this same background colour string, but each has its own constant, so
     * changing one does not change the others.
     */
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_BORDER_COLOR = "#8eab10";
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_PADDING = {10.0, 10.0, 10.0, 10.0};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_BORDER_WIDTH = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_CORNER_RADIUS = {4.0f, 4.0f, 4.0f, 4.0f};

    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_BACKGROUND_COLOR = "#00000000";
    /**
     * The image border colour is the only border colour that differs; the button, label and row
     * share one border colour string.
     */
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_BORDER_COLOR = "#dddddd";
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_PADDING = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_BORDER_WIDTH = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_CORNER_RADIUS = {7.0f, 7.0f, 7.0f, 7.0f};

    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_BORDER_COLOR = "#8eab10";
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_PADDING = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_BORDER_WIDTH = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_CORNER_RADIUS = {0.0f, 0.0f, 0.0f, 0.0f};

    public static final int DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_TEXT_ALIGN = 4;
    public static final float DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_TEXT_SIZE = 14.0f;
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_TEXT_COLOR = "#ffffff";
    /**
     * Integer.MAX_VALUE, so no int line count can ever be above this limit.
     */
    public static final int DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;

    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_BORDER_COLOR = "#8eab10";
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_PADDING = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_BORDER_WIDTH = {0.0f, 0.0f, 0.0f, 0.0f};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_CORNER_RADIUS = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Each getter returns its private array itself rather than a copy, so the same instance goes
     * to every caller. Writing into a returned array would change the default that all later
     * callers see, so treat the result as read-only.
     */
    @NotNull
    public static final float[] getButtonBorderWidth() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getButtonCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getButtonMargin() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_MARGIN;
    }

    @NotNull
    public static final double[] getButtonPadding() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_BUTTON_PADDING;
    }

    @NotNull
    public static final float[] getImageBorderWidth() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getImageCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getImageMargin() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_MARGIN;
    }

    @NotNull
    public static final double[] getImagePadding() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_IMAGE_PADDING;
    }

    @NotNull
    public static final float[] getLabelBorderWidth() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getLabelCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getLabelMargin() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_MARGIN;
    }

    @NotNull
    public static final double[] getLabelPadding() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_LABEL_PADDING;
    }

    @NotNull
    public static final float[] getRowBorderWidth() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getRowCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getRowMargin() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_MARGIN;
    }

    @NotNull
    public static final double[] getRowPadding() {
        return DEFAULT_CAROUSEL_IMAGE_BUTTON_ROW_PADDING;
    }

}
