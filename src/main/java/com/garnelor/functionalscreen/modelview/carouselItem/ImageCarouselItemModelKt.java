/*
 * Holds fixed default styling values for an image carousel item: an aspect ratio, four-element
 * padding, margin, border-width and corner-radius arrays, and two color strings, with static
 * getters that hand back the private arrays.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import org.jetbrains.annotations.NotNull;

public final class ImageCarouselItemModelKt {
    public static final float DEFAULT_CAROUSEL_IMAGE_ASPECT_RATIO = 1.0f;
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_PADDING = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final double[] DEFAULT_CAROUSEL_IMAGE_MARGIN = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_CORNER_RADIUS = new float[]{7.0F, 7.0F, 7.0F, 7.0F};
    /**
     * Unlike the main corner radius, the first two entries here are 0 and only the last two are 7.
     */
    @NotNull
    private static final float[] DEFAULT_CAROUSEL_IMAGE_CAPTION_CORNER_RADIUS = new float[]{0.0F, 0.0F, 7.0F, 7.0F};
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BACKGROUND_COLOR = "#00000000";
    @NotNull
    public static final String DEFAULT_CAROUSEL_IMAGE_BORDER_COLOR = "#dddddd";

    /**
     * Each getter returns the single static array, not a copy, so a write through the result is
     * seen by every later caller.
     */
    @NotNull
    public static final double[] getPadding() {
        return DEFAULT_CAROUSEL_IMAGE_PADDING;
    }

    @NotNull
    public static final double[] getMargin() {
        return DEFAULT_CAROUSEL_IMAGE_MARGIN;
    }

    @NotNull
    public static final float[] getBorderWidth() {
        return DEFAULT_CAROUSEL_IMAGE_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_CORNER_RADIUS;
    }

    @NotNull
    public static final float[] getCaptionCornerRadius() {
        return DEFAULT_CAROUSEL_IMAGE_CAPTION_CORNER_RADIUS;
    }

}
