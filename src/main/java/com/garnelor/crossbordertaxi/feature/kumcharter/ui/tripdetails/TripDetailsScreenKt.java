/*
 * Defines six fixed colours for the trip details UI, built once from packed values through
 * Compose's Color factory and handed out by plain getters; nothing in this class changes them
 * after class load.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails;

import androidx.compose.ui.graphics.ColorKt;

public final class TripDetailsScreenKt {
    /**
     * Each field keeps a Compose Color in its packed long form, so every getter returns a long
     * rather than a Color object.
     */
    private static final long cardBorder;
    private static final long chipBg;
    private static final long paymentConfirmedBg;
    private static final long paymentConfirmedIcon;
    private static final long paymentConfirmedText;
    private static final long statusBannerBookingId;

    public static final long getCardBorder() {
        return cardBorder;
    }

    public static final long getChipBg() {
        return chipBg;
    }

    public static final long getPaymentConfirmedBg() {
        return paymentConfirmedBg;
    }

    public static final long getPaymentConfirmedIcon() {
        return paymentConfirmedIcon;
    }

    public static final long getPaymentConfirmedText() {
        return paymentConfirmedText;
    }

    public static final long getStatusBannerBookingId() {
        return statusBannerBookingId;
    }

    static {
        // The JVM runs this block once, before any getter can return, so every caller reads the
        // same values.
        cardBorder = ColorKt.Color(4292730333L);
        chipBg = ColorKt.Color(4294178038L);
        paymentConfirmedBg = ColorKt.Color(4293983732L);
        statusBannerBookingId = ColorKt.Color(4283127139L);
        paymentConfirmedText = ColorKt.Color(4279657780L);
        paymentConfirmedIcon = ColorKt.Color(4279673674L);
    }
}
