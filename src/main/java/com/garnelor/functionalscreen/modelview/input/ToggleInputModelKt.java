/*
 * Holds default styling constants for toggle inputs.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class ToggleInputModelKt {
  @NotNull
  private static final float[] DEFAULT_TOGGLE_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

  @NotNull
  public static final String DEFAULT_TOGGLE_TEXT_COLOR = "#de000000";

  @NotNull
  public static final String DEFAULT_TOGGLE_BORDER_COLOR = "#dddddd";

  @NotNull
  public static final String DEFAULT_TOGGLE_BACKGROUND_COLOR = "#00000000";

  /**
   * Equals Integer.MAX_VALUE, the largest int.
   */
  public static final int DEFAULT_TOGGLE_TEXT_MAX_LINE = 2147483647;

  public static final int DEFAULT_TOGGLE_TEXT_ALIGN = 2;

  public static final float DEFAULT_TOGGLE_TEXT_SIZE = 14.0F;

  @NotNull
  public static final float[] getDefaultToggleBorderWidthDp() {
    return DEFAULT_TOGGLE_BORDER_WIDTH_DP;
  }
}
