/*
 * Holds the default styling values for a text input: line limits, text sizes, alignments, border
 * widths and corner radii, inner padding and outer margin, and the label and value colors. The
 * four arrays are filled once in the static block and reached only through their getters.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class InputTextModelKt {
   /**
    * Both line limits equal Integer.MAX_VALUE, so by default neither the value nor the label is
    * cut to a line count.
    */
   public static final int DEFAULT_INPUT_TEXT_VALUE_TEXT_MAX_LINE = 2147483647;
   public static final int DEFAULT_INPUT_TEXT_LABEL_TEXT_MAX_LINE = 2147483647;
   public static final float DEFAULT_INPUT_TEXT_VALUE_TEXT_SIZE = 14.0F;
   public static final float DEFAULT_INPUT_TEXT_LABEL_TEXT_SIZE = 12.0F;
   public static final int DEFAULT_INPUT_TEXT_VALUE_TEXT_ALIGN = -2;
   public static final int DEFAULT_INPUT_TEXT_LABEL_TEXT_ALIGN = 2;
   @NotNull
   private static final float[] DEFAULT_INPUT_TEXT_BORDER_WIDTH;
   @NotNull
   private static final float[] DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS;
   @NotNull
   private static final double[] DEFAULT_INPUT_TEXT_EDITTEXT_PADDING;
   @NotNull
   private static final double[] DEFAULT_INPUT_TEXT_EDITTEXT_MARGIN;
   /**
    * Both colors are #AARRGGBB strings with the same RGB part, differing only in their alpha pair.
    */
   @NotNull
   public static final String DEFAULT_INPUT_TEXT_LABEL_TEXT_COLOR = "#8f000000";
   @NotNull
   public static final String DEFAULT_INPUT_TEXT_VALUE_TEXT_COLOR = "#de000000";

   @NotNull
   public static final float[] getDEFAULT_INPUT_TEXT_BORDER_WIDTH() {
      return DEFAULT_INPUT_TEXT_BORDER_WIDTH;
   }

   @NotNull
   public static final float[] getDEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS() {
      return DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDEFAULT_INPUT_TEXT_EDITTEXT_PADDING() {
      return DEFAULT_INPUT_TEXT_EDITTEXT_PADDING;
   }

   @NotNull
   public static final double[] getDEFAULT_INPUT_TEXT_EDITTEXT_MARGIN() {
      return DEFAULT_INPUT_TEXT_EDITTEXT_MARGIN;
   }

   static {
      // Each array holds four entries; the padding repeats the pair 12, 8 and the margin is
      // non-zero only in its second entry.
      DEFAULT_INPUT_TEXT_BORDER_WIDTH = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
      DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS = new float[]{4.0F, 4.0F, 4.0F, 4.0F};
      DEFAULT_INPUT_TEXT_EDITTEXT_PADDING = new double[]{12.0D, 8.0D, 12.0D, 8.0D};
      DEFAULT_INPUT_TEXT_EDITTEXT_MARGIN = new double[]{0.0D, 4.0D, 0.0D, 0.0D};
   }
}
