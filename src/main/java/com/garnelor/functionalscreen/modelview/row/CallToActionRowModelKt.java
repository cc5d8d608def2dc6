/*
 * Default styles for a call-to-action row, split into three layers: the whole row, its button, and
 * the button's label. Colors are hex strings, while text size, alignment and max lines are
 * scalars. Padding, margin, border width and corner radius are four-element arrays, private and
 * reached only through the static getters below.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class CallToActionRowModelKt {
    /*
    Configuration de toute la row /
     */

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_ROW_BACKGROUND_COLOR = "#00000000"; // background transparent

    /**
     * Has the same value as the button and label border colors, so all three layers default to one
     * border color.
     */
    @NotNull
    public static final String DEFAULT_ROW_BUTTON_ROW_BORDER_COLOR = "#8eab10"; // couleur secondary

    /**
     * Four entries per array. The row alternates 16 and 8, so the first and third entries match,
     * as do the second and fourth.
     */
    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_ROW_PADDING = new double[]{ (double)16, (double)8, (double)16, (double)8};

    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_ROW_MARGIN = new double[]{(double)0, (double)0, (double)0, (double)0};

    /**
     * All zero, like the corner radius below, so the row's default border has zero width and
     * square corners.
     */
    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_ROW_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_ROW_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

    /* button du call of action */

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_BUTTON_BACKGROUND_COLOR = "#a5c711"; // Couleur secondary

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_BUTTON_BORDER_COLOR = "#8eab10";  // couleur secondary dark

    /**
     * The button pads by 16 in all four entries, unlike the row's alternating 16 and 8.
     */
    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_BUTTON_PADDING = new double[]{ (double)16, (double)16, (double)16, (double)16};

    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_BUTTON_MARGIN = new double[]{(double)0, (double)0, (double)0, (double)0};

    /**
     * Unlike the row and the label, only the button defaults to a nonzero border: width 1 on every
     * entry, with corner radius 10 below.
     */
    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_BUTTON_BORDER_WIDTH = new float[]{1.0F, 1.0F, 1.0F, 1.0F};


    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_BUTTON_CORNER_RADIUS = new float[]{10.0F, 10.0F, 10.0F, 10.0F};

    /* label du call of action */

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_LABEL_TEXT_COLOR = "#ffffff"; // text blanc

    public static final float DEFAULT_ROW_BUTTON_LABEL_TEXT_SIZE = 14.0F;

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_LABEL_BACKGROUND_COLOR = "#00000000"; // background transparent

    @NotNull
    public static final String DEFAULT_ROW_BUTTON_LABEL_BORDER_COLOR = "#8eab10";  // couleur secondary dark

    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_LABEL_PADDING = new double[]{ (double)0, (double)0, (double)0, (double)0};

    @NotNull
    private static final double[] DEFAULT_ROW_BUTTON_LABEL_MARGIN = new double[]{(double)0, (double)0, (double)0, (double)0};

    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_LABEL_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

    @NotNull
    private static final float[] DEFAULT_ROW_BUTTON_LABEL_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

    /**
     * Android's View text-alignment constant for centered text.
     */
    public static final int DEFAULT_ROW_BUTTON_LABEL_TEXT_ALIGN = View.TEXT_ALIGNMENT_CENTER;

    /**
     * Integer.MAX_VALUE as a max line count leaves the label text effectively unlimited in lines.
     */
    public static final int DEFAULT_ROW_BUTTON_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;


    /**
     * Like every getter here, it returns the stored array itself, not a copy, so a write through
     * any result changes the default that every later caller sees.
     */
    @NotNull
    public static final double[] getDefaultRowButtonRowPadding() {
        return DEFAULT_ROW_BUTTON_ROW_PADDING;
    }

    @NotNull
    public static final double[] getDefaultRowButtonRowMargin() {
        return DEFAULT_ROW_BUTTON_ROW_MARGIN;
    }

    @NotNull
    public static final float[] getDefaultRowButtonRowBorderWidth() {
        return DEFAULT_ROW_BUTTON_ROW_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getDefaultRowButtonRowCornerRadius() {
        return DEFAULT_ROW_BUTTON_ROW_CORNER_RADIUS;
    }


    @NotNull
    public static final double[] getDefaultRowButtonButtonPadding() {
        return DEFAULT_ROW_BUTTON_BUTTON_PADDING;
    }

    @NotNull
    public static final double[] getDefaultRowButtonButtonMargin() {
        return DEFAULT_ROW_BUTTON_BUTTON_MARGIN;
    }

    @NotNull
    public static final float[] getDefaultRowButtonButtonBorderWidth() {
        return DEFAULT_ROW_BUTTON_BUTTON_BORDER_WIDTH;
    }


    @NotNull
    public static final float[] getDefaultRowButtonButtonCornerRadius() {
        return DEFAULT_ROW_BUTTON_BUTTON_CORNER_RADIUS;
    }

    @NotNull
    public static final double[] getDefaultRowButtonLabelPadding() {
        return DEFAULT_ROW_BUTTON_LABEL_PADDING;
    }

    @NotNull
    public static final double[] getDefaultRowButtonLabelMargin() {
        return DEFAULT_ROW_BUTTON_LABEL_MARGIN;
    }

    @NotNull
    public static final float[] getDefaultRowButtonLabelBorderWidth() {
        return DEFAULT_ROW_BUTTON_LABEL_BORDER_WIDTH;
    }

    @NotNull
    public static final float[] getDefaultRowButtonLabelCornerRadius() {
        return DEFAULT_ROW_BUTTON_LABEL_CORNER_RADIUS;
    }


}
