/*
 * Holds the default styling values for carousel button items: color strings, a label text size,
 * alignment and line limit, and four-entry arrays for the padding, margin, border width and corner
 * radius of the row, label, button and image. Colors and scalars are public constants, while the
 * arrays are private and reached through static getters. Nearly every array default is zero; the
 * only non-zero ones are the button padding, the image corner radius and the button corner radius.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import org.jetbrains.annotations.NotNull;

public final class ButtonCarouselItemModelKt {
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_ROW_PADDING = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_BUTTON_BACKGROUND_COLOR = "#a5c711";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_IMAGE_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_IMAGE_BORDER_COLOR = "#dddddd";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_LABEL_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_LABEL_TEXT_COLOR = "#ffffff";
    public static final float DEFAULT_CAROUSEL_BUTTON_LABEL_TEXT_SIZE = 14.0F;
    public static final int DEFAULT_CAROUSEL_BUTTON_LABEL_TEXT_ALIGN = 4;
    /**
     * 2147483647 is Integer.MAX_VALUE, so by default the label has no practical limit on its line
     * count.
     */
    public static final int DEFAULT_CAROUSEL_BUTTON_LABEL_TEXT_MAX_LINE = 2147483647;
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_BUTTON_BORDER_COLOR = "#8eab10";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_ROW_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_LABEL_BORDER_COLOR = "#8eab10";
    @NotNull
    public static final String DEFAULT_CAROUSEL_BUTTON_ROW_BORDER_COLOR = "#8eab10";
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_ROW_MARGIN = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_BUTTON_BORDER_WIDTH = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_ROW_BORDER_WIDTH = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_ROW_CORNER_RADIUS = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_LABEL_BORDER_WIDTH = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_LABEL_CORNER_RADIUS = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_LABEL_MARGIN = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_LABEL_PADDING = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_BUTTON_MARGIN = {0.0D, 0.0D, 0.0D, 0.0D};
    /**
     * Button padding is the one non-zero spacing default: 10 in each of its four entries.
     */
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_BUTTON_PADDING = {10.0D, 10.0D, 10.0D, 10.0D};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_IMAGE_MARGIN = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_BUTTON_IMAGE_PADDING = {0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_IMAGE_BORDER_WIDTH = {0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Image corners default to 7 in all four entries, while row and label corners stay square at
     * 0.
     */
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_IMAGE_CORNER_RADIUS = {7.0F, 7.0F, 7.0F, 7.0F};
    /**
     * Button corners default to 4 each, a smaller radius than the image's 7.
     */
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_BUTTON_BUTTON_CORNER_RADIUS = {4.0F, 4.0F, 4.0F, 4.0F};

    /**
     * All getters below return their array directly, with no copying or validation; see the note
     * on the array fields about writes.
     */
    @NotNull
    public static final double[] getRowPadding() {
        return DEFAULT_CAROUSEL_BUTTON_ROW_PADDING;
    }

    @NotNull
    public static final double[] getRowMargin() {
        return DEFAULT_CAROUSEL_BUTTON_ROW_MARGIN;
    }

    @NotNull
    public static final float[] getRowBorderWidth() {
        return DEFAULT_CAROUSEL_BUTTON_ROW_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getRowCornerRadius() {
        return DEFAULT_CAROUSEL_BUTTON_ROW_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getLabelPadding() {
        return DEFAULT_CAROUSEL_BUTTON_LABEL_PADDING;
    }

    @NotNull
    public static final double[] getLabelMargin() {
        return DEFAULT_CAROUSEL_BUTTON_LABEL_MARGIN;
    }

    @NotNull
    public static final float[] getLabelBorderWidth() {
        return DEFAULT_CAROUSEL_BUTTON_LABEL_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getLabelCornerRadius() {
        return DEFAULT_CAROUSEL_BUTTON_LABEL_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getButtonPadding() {
        return DEFAULT_CAROUSEL_BUTTON_BUTTON_PADDING;
    }

    @NotNull
    public static final double[] getButtonMargin() {
        return DEFAULT_CAROUSEL_BUTTON_BUTTON_MARGIN;
    }

    @NotNull
    public static final float[] getButtonBorderWidth() {
        return DEFAULT_CAROUSEL_BUTTON_BUTTON_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getButtonCornerRadius() {
        return DEFAULT_CAROUSEL_BUTTON_BUTTON_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getImagePadding() {
        return DEFAULT_CAROUSEL_BUTTON_IMAGE_PADDING;
    }

    @NotNull
    public static final double[] getImageMargin() {
        return DEFAULT_CAROUSEL_BUTTON_IMAGE_MARGIN;
    }

    @NotNull
    public static final float[] getImageBorderWidth() {
        return DEFAULT_CAROUSEL_BUTTON_IMAGE_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getImageCornerRadius() {
        return DEFAULT_CAROUSEL_BUTTON_IMAGE_CORNER_RADIUS;
    }
}
