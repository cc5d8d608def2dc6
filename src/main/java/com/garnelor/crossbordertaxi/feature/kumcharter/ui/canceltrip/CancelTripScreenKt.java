/*
 * Holds the colour constants of the cancel-trip screen, each computed once when the class loads by
 * passing a fixed packed number to ColorKt.d and stored as a long. The getters return those stored
 * longs unchanged, so every caller sees the same values.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip;

import androidx.compose.ui.graphics.ColorKt;

public final class CancelTripScreenKt {
    private static final long cardBorder = ColorKt.d(4292730333L);
    private static final long chipBg = ColorKt.d(4294178038L);
    private static final long policyBg = ColorKt.d(4294311167L);
    private static final long textMuted = ColorKt.d(4285231744L);
    private static final long textBody = ColorKt.d(4281811281L);
    private static final long placeholderGray = ColorKt.d(4289572540L);

    public static final long getCardBorder() {
        return cardBorder;
    }

    public static final long getChipBg() {
        return chipBg;
    }

    public static final long getPlaceholderGray() {
        return placeholderGray;
    }

    public static final long getPolicyBg() {
        return policyBg;
    }

    public static final long getTextBody() {
        return textBody;
    }

    public static final long getTextMuted() {
        return textMuted;
    }
}
