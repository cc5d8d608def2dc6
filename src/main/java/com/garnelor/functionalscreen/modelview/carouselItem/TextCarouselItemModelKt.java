/*
 * Default style values for carousel text items: alignment, colors as strings, text size and an
 * unlimited maximum line count. Padding, margin, border width and corner radius each hold four
 * zero values and are reached through static getters.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import org.jetbrains.annotations.NotNull;

public final class TextCarouselItemModelKt {
   public static final int DEFAULT_CAROUSEL_TEXT_ALIGN = 2;
   @NotNull
   public static final String DEFAULT_CAROUSEL_TEXT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_CAROUSEL_TEXT_BORDER_COLOR = "#dddddd";
   @NotNull
   public static final String DEFAULT_CAROUSEL_TEXT_COLOR = "#de000000";
   /**
    * Integer.MAX_VALUE sets no practical limit on the number of lines.
    */
   public static final int DEFAULT_CAROUSEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
   public static final float DEFAULT_CAROUSEL_TEXT_SIZE = 14.0F;
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_TEXT_PADDING = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_TEXT_MARGIN = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_TEXT_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_TEXT_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};

   /**
    * Each getter returns the stored array itself rather than building a new one per call.
    */
   @NotNull
   public static final float[] getDEFAULT_CAROUSEL_TEXT_BORDER_WIDTH() {
      return DEFAULT_CAROUSEL_TEXT_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getDEFAULT_CAROUSEL_TEXT_CORNER_RADIUS() {
      return DEFAULT_CAROUSEL_TEXT_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDEFAULT_CAROUSEL_TEXT_MARGIN() {
      return DEFAULT_CAROUSEL_TEXT_MARGIN;
   }

   @NotNull
   public static final double[] getDEFAULT_CAROUSEL_TEXT_PADDING() {
      return DEFAULT_CAROUSEL_TEXT_PADDING;
   }
}
