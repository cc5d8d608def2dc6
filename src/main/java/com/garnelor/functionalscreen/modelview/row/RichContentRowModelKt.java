/*
 * Holds the fallback styling values for rich content rows: text color, size, alignment, line
 * limit, background and image colors, and four-value arrays for image padding, margin, border
 * width and corner radius. The arrays are filled once in the static block and reached only through
 * the static getters.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public final class RichContentRowModelKt {
   @NotNull
   private static final double[] DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING;
   @NotNull
   private static final double[] DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN;
   @NotNull
   private static final float[] DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS;
   @NotNull
   public static final String DEFAULT_ROW_RICH_CONTENT_TEXT_COLOR = "#de000000";
   public static final float DEFAULT_ROW_RICH_CONTENT_TEXT_SIZE = 14.0F;
   /**
    * The alignment code 2 is passed on as it stands; what it selects depends on the code that
    * reads it.
    */
   public static final int DEFAULT_ROW_RICH_CONTENT_TEXT_ALIGN = 2;
   /**
    * Equals Integer.MAX_VALUE, the largest int value.
    */
   public static final int DEFAULT_ROW_RICH_CONTENT_TEXT_MAX_LINE = 2147483647;
   @NotNull
   public static final String DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_COLOR = "#dddddd";
   @NotNull
   public static final String DEFAULT_ROW__RICH_CONTENT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_ROW_RICH_CONTENT_IMAGE_BACKGROUND_COLOR = "#00000000";

   /**
    * The getters return the shared array itself, not a copy, so a caller writing into it changes
    * the default for every later row; callers must only read it.
    */
   @NotNull
   public static final double[] getDEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING() {
      return DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING;
   }

   @NotNull
   public static final double[] getDEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN() {
      return DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN;
   }

   @NotNull
   public static final float[] getDEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH() {
      return DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getDEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS() {
      return DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS;
   }

   static {
      // Each array holds four values; padding, margin and border width are all zero, while every
      // corner radius is 5.0F.
      DEFAULT_ROW_RICH_CONTENT_IMAGE_PADDING = new double[]{0.0, 0.0, 0.0, 0.0};
      DEFAULT_ROW_RICH_CONTENT_IMAGE_MARGIN = new double[]{0.0, 0.0, 0.0, 0.0};
      DEFAULT_ROW_RICH_CONTENT_IMAGE_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      DEFAULT_ROW_RICH_CONTENT_IMAGE_CORNER_RADIUS = new float[]{5.0F, 5.0F, 5.0F, 5.0F};
   }
}
