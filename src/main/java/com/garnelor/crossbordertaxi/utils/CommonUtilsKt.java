/*
 * Converts a Compose color long to an Android ARGB int. Each of four components is multiplied by
 * 255 and truncated, so 0.5 becomes 127.
 */
package com.garnelor.crossbordertaxi.utils;

import androidx.compose.ui.graphics.Color;

public final class CommonUtilsKt {
    public static final int toArgb(long $this$toArgb) {
        return android.graphics.Color.argb((int) (Color.A($this$toArgb) * ((float) 255)), (int) (Color.I($this$toArgb) * ((float) 255)), (int) (Color.G($this$toArgb) * ((float) 255)), (int) (Color.C($this$toArgb) * ((float) 255)));
    }
}
