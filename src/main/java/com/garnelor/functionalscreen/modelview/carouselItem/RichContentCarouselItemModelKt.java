/*
 * Holds the fixed style defaults for a rich-content carousel item, grouped by section: parent
 * layout, content, image and text. Each section has a four-entry padding and margin array of
 * double, a four-entry border width and corner radius array of float, and background and border
 * color strings. The text section also has a text color, alignment, size and maximum line count.
 * The arrays are filled once in the static block when the class loads, and the getters return
 * those same array objects every time.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import org.jetbrains.annotations.NotNull;

public final class RichContentCarouselItemModelKt {
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_PADDING;
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_MARGIN;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_CORNER_RADIUS;
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_PADDING;
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_MARGIN;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_CORNER_RADIUS;
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_PADDING;
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_MARGIN;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_CORNER_RADIUS;
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_PADDING;
   @NotNull
   private static final double[] DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_MARGIN;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_CORNER_RADIUS;
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_BORDER_COLOR = "#dddddd";
   /**
    * Unlike the other color strings, this one has a nonzero leading pair.
    */
   @NotNull
   public static final String DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_COLOR = "#de000000";
   /**
    * Kept as the raw int 2; callers interpret it.
    */
   public static final int DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_ALIGN = 2;
   public static final float DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_SIZE = 14.0F;
   /**
    * Integer.MAX_VALUE sets no practical limit on line count.
    */
   public static final int DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_MAX_LINE = Integer.MAX_VALUE;

   @NotNull
   public static final double[] getParentLayoutPadding() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_PADDING;
   }

   @NotNull
   public static final double[] getParentLayoutMargin() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_MARGIN;
   }

   @NotNull
   public static final float[] getParentLayoutBorderWidth() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getParentLayoutCornerRadius() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getContentPadding() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_PADDING;
   }

   @NotNull
   public static final double[] getContentMargin() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_MARGIN;
   }

   @NotNull
   public static final float[] getContentBorderWidth() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getContentCornerRadius() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getImagePadding() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_PADDING;
   }

   @NotNull
   public static final double[] getImageMargin() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_MARGIN;
   }

   @NotNull
   public static final float[] getImageBorderWidth() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getImageCornerRadius() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getTextPadding() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_PADDING;
   }

   @NotNull
   public static final double[] getTextMargin() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_MARGIN;
   }

   @NotNull
   public static final float[] getTextBorderWidth() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getTextCornerRadius() {
      return DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_CORNER_RADIUS;
   }

   static {
      // Runs once at class load, before any getter can be called, so the getters never return
      // null. Every array has exactly four entries, and the float literals are widened to double
      // for the double arrays.
      DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_PADDING = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_MARGIN = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_PARENT_LAYOUT_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_PADDING = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_MARGIN = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      // The content and image corner radius default to 7 in all four entries, while the parent
      // layout's is 0.
      DEFAULT_CAROUSEL_RICH_CONTENT_CONTENT_CORNER_RADIUS = new float[]{7.0F, 7.0F, 7.0F, 7.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_PADDING = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_MARGIN = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_IMAGE_CORNER_RADIUS = new float[]{7.0F, 7.0F, 7.0F, 7.0F};
      // Text is the only section whose default padding is nonzero: 10 in every entry.
      DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_PADDING = new double[]{(double)10.0F, (double)10.0F, (double)10.0F, (double)10.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_MARGIN = new double[]{(double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F};
      DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_BORDER_WIDTH = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      // Unlike the other corner radius arrays, only the last two entries are nonzero here: the
      // first two are 0 and the last two are 7.
      DEFAULT_CAROUSEL_RICH_CONTENT_TEXT_CORNER_RADIUS = new float[]{0.0F, 0.0F, 7.0F, 7.0F};
   }
}
