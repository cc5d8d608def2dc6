/*
 * Android text-styling helpers for Compose: a fixed vertical padding in em, and TextStyle copies
 * with font padding turned off, built either from a given style or from the current
 * LocalTextStyle.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle

@Composable
fun defaultVerticalPaddingEm(): Float = 0.22f  // Default for Android

// Android: drop the extra font padding from the given style
@Composable
fun platformAlignedStyle(base: TextStyle): TextStyle {
    return base.copy(
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )
}

@Composable
fun alignedTextStyle(): TextStyle {
    // Current text style without font padding and with centered line height
    return LocalTextStyle.current.copy(
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
}
