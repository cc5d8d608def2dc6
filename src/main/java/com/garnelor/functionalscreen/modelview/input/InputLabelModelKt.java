/*
 * Holds the default styling values for an input label row, grouped into the outer layout, the
 * label and the input label. Each group has padding, margin, border width, corner radius, and
 * background and border colors. The label and input label groups also have text alignment, maximum
 * lines, text size and text color. The four-entry arrays are private and read through static
 * getters, while the colors and scalar values are public constants.
 */
package com.garnelor.functionalscreen.modelview.input;

public final class InputLabelModelKt {
  /**
   * Padding and margin arrays hold doubles, and border width and corner radius arrays hold floats,
   * matching the return types of their getters.
   */
  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_LAYOUT_PADDING = new double[] { (double)12, (double)10, (double)12, (double)10 };

  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_LAYOUT_MARGIN = new double[] { (double)0, (double)0, (double)0, (double)0 };

  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_LAYOUT_BORDER_WIDTH_DP = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_LAYOUT_CORNER_RADIUS = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  /**
   * Colors are hex strings: the background defaults have eight hex digits and the border defaults
   * have six.
   */
  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_LAYOUT_BACKGROUND_COLOR = "#00000000";

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_LAYOUT_BORDER_COLOR = "#dddddd";

  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_LABEL_PADDING = new double[] { (double)0, (double)0, (double)0, (double)0 };

  /**
   * The label margin differs from the all-zero layout margin only in its last entry, which is 5.
   */
  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_LABEL_MARGIN = new double[] { (double)0, (double)0, (double)0, (double)5 };

  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_LABEL_BORDER_WIDTH_DP = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_LABEL_CORNER_RADIUS = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_LABEL_BACKGROUND_COLOR = "#00000000";

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_LABEL_BORDER_COLOR = "#dddddd";

  /**
   * The label alignment default is 2 and the input label default is -2, both kept as bare ints.
   */
  public static final int DEFAULT_INPUT_LABEL_LABEL_TEXT_ALIGN = 2;

  /**
   * 2147483647 is Integer.MAX_VALUE, the largest int, so no positive line count is larger than
   * this default.
   */
  public static final int DEFAULT_INPUT_LABEL_LABEL_TEXT_MAX_LINE = 2147483647;

  /**
   * The label text default is 12, while the input label text default is 14.
   */
  public static final float DEFAULT_INPUT_LABEL_LABEL_TEXT_SIZE = 12.0F;

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_LABEL_TEXT_COLOR = "#000000";

  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_INPUT_LABEL_PADDING = new double[] { (double)0, (double)0, (double)0, (double)0 };

  @org.jetbrains.annotations.NotNull
  private static final double[] DEFAULT_INPUT_LABEL_INPUT_LABEL_MARGIN = new double[] { (double)0, (double)0, (double)0, (double)5 };

  /**
   * The name has a double underscore, and its getter is getInputLabelBorderWidthDp.
   */
  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_INPUT__BORDER_WIDTH_DP = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  @org.jetbrains.annotations.NotNull
  private static final float[] DEFAULT_INPUT_LABEL_INPUT_LABEL_CORNER_RADIUS = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_INPUT_LABEL_BACKGROUND_COLOR = "#00000000";

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_INPUT_LABEL_BORDER_COLOR = "#dddddd";

  public static final int DEFAULT_INPUT_LABEL_INPUT_LABEL_TEXT_ALIGN = -2;

  public static final int DEFAULT_INPUT_LABEL_INPUT_LABEL_TEXT_MAX_LINE = 2147483647;

  public static final float DEFAULT_INPUT_LABEL_INPUT_LABEL_TEXT_SIZE = 14.0F;

  @org.jetbrains.annotations.NotNull
  public static final String DEFAULT_INPUT_LABEL_INPUT_LABEL_TEXT_COLOR = "#000000";

  /**
   * Each array getter returns the shared static instance, not a copy, so writing into a returned
   * array changes that default for every later caller.
   */
  @org.jetbrains.annotations.NotNull
  public static final float[] getLayoutBorderWidthDp() {
    return DEFAULT_INPUT_LABEL_LAYOUT_BORDER_WIDTH_DP;
  }

  @org.jetbrains.annotations.NotNull
  public static final float[] getLayoutCornerRadius() {
    return DEFAULT_INPUT_LABEL_LAYOUT_CORNER_RADIUS;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getLayoutPadding() {
    return DEFAULT_INPUT_LABEL_LAYOUT_PADDING;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getLayoutMargin() {
    return DEFAULT_INPUT_LABEL_LAYOUT_MARGIN;
  }

  @org.jetbrains.annotations.NotNull
  public static final float[] getLabelBorderWidthDp() {
    return DEFAULT_INPUT_LABEL_LABEL_BORDER_WIDTH_DP;
  }

  @org.jetbrains.annotations.NotNull
  public static final float[] getLabelCornerRadius() {
    return DEFAULT_INPUT_LABEL_LABEL_CORNER_RADIUS;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getLabelPadding() {
    return DEFAULT_INPUT_LABEL_LABEL_PADDING;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getLabelMargin() {
    return DEFAULT_INPUT_LABEL_LABEL_MARGIN;
  }

  @org.jetbrains.annotations.NotNull
  public static final float[] getInputLabelBorderWidthDp() {
    // Reads the double-underscore constant, which holds the input label's border widths.
    return DEFAULT_INPUT_LABEL_INPUT__BORDER_WIDTH_DP;
  }

  @org.jetbrains.annotations.NotNull
  public static final float[] getInputLabelCornerRadius() {
    return DEFAULT_INPUT_LABEL_INPUT_LABEL_CORNER_RADIUS;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getInputLabelPadding() {
    return DEFAULT_INPUT_LABEL_INPUT_LABEL_PADDING;
  }

  @org.jetbrains.annotations.NotNull
  public static final double[] getInputLabelMargin() {
    return DEFAULT_INPUT_LABEL_INPUT_LABEL_MARGIN;
  }
}
