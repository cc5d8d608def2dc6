/*
 * Stand-in for the AdMob native templates module (never published to a registry): the colours
 * and typefaces a TemplateView applies to the ad it shows.
 */
package com.google.android.ads.nativetemplates;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public final class NativeTemplateStyle {

    ColorDrawable mainBackgroundColor;
    Typeface primaryTextTypeface;
    /**
     * This stub's TemplateView applies only the background and primary typeface, while the AdMob
     * template also applies these secondary, tertiary and call-to-action typefaces.
     */
    Typeface secondaryTextTypeface;
    Typeface tertiaryTextTypeface;
    Typeface callToActionTextTypeface;

    public static final class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextTypeface(Typeface typeface) {
            style.primaryTextTypeface = typeface;
            return this;
        }

        public Builder withSecondaryTextTypeface(Typeface typeface) {
            style.secondaryTextTypeface = typeface;
            return this;
        }

        public Builder withTertiaryTextTypeface(Typeface typeface) {
            style.tertiaryTextTypeface = typeface;
            return this;
        }

        public Builder withCallToActionTextTypeface(Typeface typeface) {
            style.callToActionTextTypeface = typeface;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
