/*
 * Holds the email-support screen's colour constants, each computed once at class load and returned
 * unchanged by its getter. Five come from ColorKt.Color with a long argument. The need-help circle and
 * disabled-button colours instead come from ColorKt.Color with an int argument, so their getters still
 * return longs but from a different conversion.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport;

import androidx.compose.ui.graphics.ColorKt;

public final class EmailSupportScreenKt {
    private static final long screenBg = ColorKt.Color(4294572795L);
    private static final long labelColor = ColorKt.Color(4281811281L);
    private static final long placeholderColor = ColorKt.Color(4289572540L);
    private static final long borderColor = ColorKt.Color(4291941851L);
    private static final long needHelpCircleBg = ColorKt.Color(436235174);
    private static final long buttonDisabledBg = ColorKt.Color(438115104);
    private static final long unselectedIconGray = ColorKt.Color(4285231744L);

    public static final long getBorderColor() {
        return borderColor;
    }

    public static final long getButtonDisabledBg() {
        return buttonDisabledBg;
    }

    public static final long getLabelColor() {
        return labelColor;
    }

    public static final long getNeedHelpCircleBg() {
        return needHelpCircleBg;
    }

    public static final long getPlaceholderColor() {
        return placeholderColor;
    }

    public static final long getScreenBg() {
        return screenBg;
    }

    public static final long getUnselectedIconGray() {
        return unselectedIconGray;
    }
}
