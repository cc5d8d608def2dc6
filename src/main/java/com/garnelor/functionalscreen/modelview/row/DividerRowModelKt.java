/*
 * Holds the default color strings and the four-value spacing and border-width arrays for a divider
 * and for a divider row. The arrays are private and are reached only through the static getters,
 * while the colors are public constants.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public final class DividerRowModelKt {
  @NotNull
  public static final String DEFAULT_DIVIDER_COLOR = "#e9e9e9";

  @NotNull
  public static final String DEFAULT_DIVIDER_BORDER_COLOR = "#dddddd";

  @NotNull
  public static final String DEFAULT_DIVIDER_ROW_COLOR = "#00000000";

  @NotNull
  public static final String DEFAULT_DIVIDER_ROW_BORDER_COLOR = "#dddddd";

  /**
   * Every array has four entries. Only the row padding is non-zero, with 4.5 at indexes 1 and 3.
   */
  @NotNull
  private static final double[] DEFAULT_DIVIDER_PADDING = new double[]{0.0, 0.0, 0.0, 0.0};

  @NotNull
  private static final double[] DEFAULT_DIVIDER_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

  @NotNull
  private static final float[] DEFAULT_DIVIDER_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

  /**
   * These are the row-level counterparts of the divider defaults above, using the same four-entry
   * layout.
   */
  @NotNull
  private static final double[] DEFAULT_DIVIDER_ROW_PADDING = new double[]{0.0, 4.5, 0.0, 4.5};

  @NotNull
  private static final double[] DEFAULT_DIVIDER_ROW_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};

  @NotNull
  private static final float[] DEFAULT_DIVIDER_ROW_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

  /**
   * Each getter returns the same array instance on every call, not a copy. The field is final but
   * its contents are not, so a write through a returned array changes that default for every later
   * caller.
   */
  @NotNull
  public static final double[] getDefaultDividerPadding() {
    return DEFAULT_DIVIDER_PADDING;
  }

  @NotNull
  public static final double[] getDefaultDividerMargin() {
    return DEFAULT_DIVIDER_MARGIN;
  }

  @NotNull
  public static final float[] getDefaultDividerBorderWidthDp() {
    return DEFAULT_DIVIDER_BORDER_WIDTH_DP;
  }

  @NotNull
  public static final double[] getDefaultDividerRowPadding() {
    return DEFAULT_DIVIDER_ROW_PADDING;
  }

  @NotNull
  public static final double[] getDefaultDividerRowMargin() {
    return DEFAULT_DIVIDER_ROW_MARGIN;
  }

  /**
   * The border widths are floats, whereas padding and margin are doubles.
   */
  @NotNull
  public static final float[] getDefaultDividerRowBorderWidthDp() {
    return DEFAULT_DIVIDER_ROW_BORDER_WIDTH_DP;
  }
}
