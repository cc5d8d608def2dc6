/*
 * Holds default styling for the password input: text sizes, line limits, colours, icon size,
 * alignment, and four-entry arrays for border width, corner radius, padding and margin. The scalar
 * values are public constants. The arrays are private, built once in the static block, and reached
 * only through the getters.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class InputPasswordModelKt {
   /**
    * Integer.MAX_VALUE is the largest int, so by default no smaller line cap is set.
    */
   public static final int DEFAULT_INPUT_PASSWORD_VALUE_TEXT_MAX_LINE = Integer.MAX_VALUE;
   public static final float DEFAULT_INPUT_PASSWORD_VALUE_TEXT_SIZE = 14.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PASSWORD_VALUE_TEXT_COLOR = "#de000000";
   public static final int DEFAULT_INPUT_PASSWORD_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
   public static final float DEFAULT_INPUT_PASSWORD_LABEL_TEXT_SIZE = 12.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PASSWORD_LABEL_TEXT_COLOR = "#8f000000";
   /**
    * Each array holds exactly four entries, assigned in the static block below.
    */
   @NotNull
   private static final float[] DEFAULT_INPUT_PASSWORD_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_INPUT_PASSWORD_BORDER_CORNER_RADIUS;
   @NotNull
   private static final double[] DEFAULT_INPUT_PASSWORD_EDITTEXT_PADDING;
   @NotNull
   private static final double[] DEFAULT_INPUT_PASSWORD_EDITTEXT_MARGIN;
   public static final float DEFAULT_INPUT_PASSWORD_ICON_HEIGHT = 13.0F;
   public static final float DEFAULT_INPUT_PASSWORD_ICON_WIDTH = 18.0F;
   /**
    * Both the label and the value alignment default to 2.
    */
   public static final int DEFAULT_INPUT_PASSWORD_LABEL_TEXT_ALIGN = 2;
   public static final int DEFAULT_INPUT_PASSWORD_VALUE_TEXT_ALIGN = 2;

   @NotNull
   public static final float[] getDefaultInputPasswordBorderCornerRadius() {
      return DEFAULT_INPUT_PASSWORD_BORDER_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDefaultInputPasswordEdittextMargin() {
      return DEFAULT_INPUT_PASSWORD_EDITTEXT_MARGIN;
   }

   @NotNull
   public static final double[] getDefaultInputPasswordEdittextPadding() {
      return DEFAULT_INPUT_PASSWORD_EDITTEXT_PADDING;
   }

   @NotNull
   public static final float[] getDefaultInputPasswordBorderWidth() {
      return DEFAULT_INPUT_PASSWORD_BORDER_WIDTH;
   }

   static {
      // Runs once when the class is first initialised, so every getter returns a filled array.
      DEFAULT_INPUT_PASSWORD_BORDER_WIDTH = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
      DEFAULT_INPUT_PASSWORD_BORDER_CORNER_RADIUS = new float[]{4.0F, 4.0F, 4.0F, 4.0F};
      DEFAULT_INPUT_PASSWORD_EDITTEXT_PADDING = new double[]{12.0D, 8.0D, 12.0D, 8.0D};
      DEFAULT_INPUT_PASSWORD_EDITTEXT_MARGIN = new double[]{0.0D, 4.0D, 0.0D, 0.0D};
   }
}
