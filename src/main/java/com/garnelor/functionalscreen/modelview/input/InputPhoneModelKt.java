/*
 * Holds default styling values for a phone-number input, grouped under label, country-code label,
 * country code, input label and outer layout. Text size, colour, alignment, maximum lines and the
 * colour strings are public compile-time constants. The four-element padding, margin, border-width
 * and corner-radius arrays are private and reached only through the matching static getters. Each
 * getter hands back the same stored array on every call, so all callers share one instance per
 * default.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public final class InputPhoneModelKt {
   /**
    * Because these are static final primitives and Strings with constant initialisers, Java copies
    * their values into calling classes at compile time, so editing one here only reaches callers
    * after they are recompiled too.
    */
   public static final float DEFAULT_INPUT_PHONE_LABEL_TEXT_SIZE = 12.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_LABEL_TEXT_COLOR = "#000000";
   /**
    * Alignment is kept as a bare integer code that this class never interprets; the label groups
    * use 2 while the input label uses -2.
    */
   public static final int DEFAULT_INPUT_PHONE_LABEL_TEXT_ALIGN = 2;
   /**
    * Integer.MAX_VALUE is the largest int, so any line count a caller compares against it can
    * never exceed it.
    */
   public static final int DEFAULT_INPUT_PHONE_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
   public static final float DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_TEXT_SIZE = 12.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_TEXT_COLOR = "#000000";
   public static final int DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_TEXT_ALIGN = 2;
   public static final int DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
   /**
    * The country code and input label default to size 14, while both label groups use 12.
    */
   public static final float DEFAULT_INPUT_PHONE_COUNTRY_CODE_TEXT_SIZE = 14.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_TEXT_COLOR = "#000000";
   public static final int DEFAULT_INPUT_PHONE_COUNTRY_CODE_TEXT_ALIGN = 2;
   public static final int DEFAULT_INPUT_PHONE_COUNTRY_CODE_TEXT_MAX_LINE = Integer.MAX_VALUE;
   public static final float DEFAULT_INPUT_PHONE_INPUT_LABEL_TEXT_SIZE = 14.0F;
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_INPUT_LABEL_TEXT_COLOR = "#de000000";
   public static final int DEFAULT_INPUT_PHONE_INPUT_LABEL_TEXT_ALIGN = -2;
   public static final int DEFAULT_INPUT_PHONE_INPUT_LABEL_TEXT_MAX_LINE = Integer.MAX_VALUE;
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_LAYOUT_BACKGROUND_COLOR = "#00000000";
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_LAYOUT_PADDING = new double[]{12.0D, 10.0D, 12.0D, 10.0D};
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_LAYOUT_MARGIN = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_LAYOUT_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_LAYOUT_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_LAYOUT_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_LABEL_BACKGROUND_COLOR = "#00000000";
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_LABEL_PADDING = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_LABEL_MARGIN = new double[]{10.0D, 0.0D, 0.0D, 5.0D};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_LABEL_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_LABEL_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_LABEL_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_BACKGROUND_COLOR = "#00000000";
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_PADDING = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_MARGIN = new double[]{0.0D, 0.0D, 0.0D, 5.0D};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_BORDER_WIDTH_DP = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_BACKGROUND_COLOR = "#00000000";
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_PADDING = new double[]{12.0D, 8.0D, 12.0D, 8.0D};
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_MARGIN = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_COUNTRY_CODE_BORDER_COLOR = "#dddddd";
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_BORDER_WIDTH_DP = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_COUNTRY_CODE_CORNER_RADIUS = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_INPUT_LABEL_BACKGROUND_COLOR = "#00000000";
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_INPUT_LABEL_PADDING = new double[]{12.0D, 8.0D, 12.0D, 8.0D};
   @NotNull
   private static final double[] DEFAULT_INPUT_PHONE_INPUT_LABEL_MARGIN = new double[]{10.0D, 0.0D, 0.0D, 0.0D};
   /**
    * The input label border uses its own colour string, while every other part shares "#dddddd".
    */
   @NotNull
   public static final String DEFAULT_INPUT_PHONE_INPUT_LABEL_BORDER_COLOR = "#e1e4e8";
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_INPUT_LABEL_BORDER_WIDTH_DP = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
   /**
    * The input label alone has a non-zero corner radius, 3 on all four entries.
    */
   @NotNull
   private static final float[] DEFAULT_INPUT_PHONE_INPUT_LABEL_CORNER_RADIUS = new float[]{3.0F, 3.0F, 3.0F, 3.0F};

   /**
    * The getter adds no copy or check; final fixes only the field's reference, so element writes
    * made through the returned array persist for as long as the class stays loaded.
    */
   @NotNull
   public static final double[] getDefaultInputPhoneLayoutPadding() {
      return DEFAULT_INPUT_PHONE_LAYOUT_PADDING;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneLayoutMargin() {
      return DEFAULT_INPUT_PHONE_LAYOUT_MARGIN;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneLayoutBorderWidthDp() {
      return DEFAULT_INPUT_PHONE_LAYOUT_BORDER_WIDTH_DP;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneLayoutCornerRadius() {
      return DEFAULT_INPUT_PHONE_LAYOUT_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneLabelPadding() {
      return DEFAULT_INPUT_PHONE_LABEL_PADDING;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneLabelMargin() {
      return DEFAULT_INPUT_PHONE_LABEL_MARGIN;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneLabelBorderWidthDp() {
      return DEFAULT_INPUT_PHONE_LABEL_BORDER_WIDTH_DP;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneLabelCornerRadius() {
      return DEFAULT_INPUT_PHONE_LABEL_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneCountryCodeLabelPadding() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_PADDING;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneCountryCodeLabelMargin() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_MARGIN;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneCountryCodeLabelBorderWidthDp() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_BORDER_WIDTH_DP;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneCountryCodeLabelCornerRadius() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_LABEL_CORNER_RADIUS;
   }

   /**
    * It returns the same shared array as the field, so a caller that needs to adjust padding
    * should clone it first rather than edit it in place.
    */
   @NotNull
   public static final double[] getDefaultInputPhoneCountryCodePadding() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_PADDING;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneCountryCodeMargin() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_MARGIN;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneCountryCodeBorderWidthDp() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_BORDER_WIDTH_DP;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneCountryCodeCornerRadius() {
      return DEFAULT_INPUT_PHONE_COUNTRY_CODE_CORNER_RADIUS;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneInputLabelPadding() {
      return DEFAULT_INPUT_PHONE_INPUT_LABEL_PADDING;
   }

   @NotNull
   public static final double[] getDefaultInputPhoneInputLabelMargin() {
      return DEFAULT_INPUT_PHONE_INPUT_LABEL_MARGIN;
   }

   @NotNull
   public static final float[] getDefaultInputPhoneInputLabelBorderWidthDp() {
      return DEFAULT_INPUT_PHONE_INPUT_LABEL_BORDER_WIDTH_DP;
   }

   /**
    * Like the other getters, this returns the shared array directly rather than a fresh one per
    * call.
    */
   @NotNull
   public static final float[] getDefaultInputPhoneInputLabelCornerRadius() {
      return DEFAULT_INPUT_PHONE_INPUT_LABEL_CORNER_RADIUS;
   }
}
