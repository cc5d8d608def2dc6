/*
 * Defines the feature's color palette as one object, with fixed colors and brand colors that
 * depend on RideBooking.flavor. Fixed colors are private values exposed through plain public vals,
 * which are set once when the object first loads. Brand colors use custom getters, so each read
 * checks the current flavor, and a flavor set after startup still takes effect. "lugo" has its own
 * colors; "kumpool" and any unknown flavor share the same colors.
 */
package com.garnelor.crossbordertaxi.feature.functions.utils

import androidx.compose.ui.graphics.Color
import com.garnelor.crossbordertaxi.shared.RideBooking

object FunctionsAppColors {
    private val whiteColor = Color.White
    private val blackColor = Color.Black
    private val transparentColor = Color.Transparent
    private val gray1Color = Color(0xFFDDDDDD)
    private val gray2Color = Color(0xFFF2F2F2)
    private val gray3Color = Color(0xFF262626)
    private val gray4Color = Color(0xFF595959)
    private val gray5Color = Color(0xFFE5E7EB)

    // Semantic feature-specific colors
    private val lightBlueColor = Color(0xFFF4F7FE)
    private val darkBlueColor = Color(0xFF1F2937)
    private val infoBlueColor = Color(0xFF2766EC)
    private val textBlueColor = Color(0xFF1D4ED8)
    private val borderBlueColor = Color(0xFFC8D8FD)
    private val textGrayColor = Color(0xFF9CA3AF)
    private val warmRedColor = Color(0xFFDC2626)
    private val lightRedColor = Color(0xFFFEE2E2)
    private val darkOrangeColor = Color(0xFFB45309)

    /**
     * Plain vals copy the private values above when the object initializes, so they never change
     * later.
     */
    val transparent = transparentColor
    val warmRed = warmRedColor
    val white = whiteColor
    /**
     * Alias that is re-read on every access, so it always matches brandPrimary for the current
     * flavor.
     */
    val primary get() = brandPrimary
    val whiteTone: Color get() = Color.White
    val black = blackColor
    val borderBlue = borderBlueColor
    val darkBlue = darkBlueColor
    val darkOrange = darkOrangeColor
    /**
     * For "lugo" this is a separate fixed color, not brandPrimary; all other flavors use
     * brandPrimary.
     */
    val brandSurface get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFFEF4444)
        "kumpool" -> brandPrimary
        else -> brandPrimary
    }
    val gray1 = gray1Color
    val gray2 = gray2Color
    val gray3 = gray3Color
    val gray4 = gray4Color
    val gray5 = gray5Color
    val infoBlue = infoBlueColor
    val lightBlue = lightBlueColor
    /**
     * For "lugo" this resolves through primary to brandPrimary; other flavors get brandSecondary.
     */
    val brandTint get() = when (RideBooking.flavor) {
        "lugo" -> primary
        "kumpool" -> brandSecondary
        else -> brandSecondary
    }
    val lightRed = lightRedColor
    val whiteSurface: Color get() = Color.White
    val whiteOverlay: Color get() = Color.White
    val brandIcon get() = when (RideBooking.flavor) {
        "lugo" -> brandPrimary
        "kumpool" -> brandSecondary
        else -> brandSecondary
    }
    /**
     * Declared below the getters that use it, which works because getters are evaluated lazily on
     * read.
     */
    val brandPrimary get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFF7D3985)
        "kumpool" -> Color(0xFF3DCCC7)
        else -> Color(0xFF3DCCC7)
    }
    val brandSecondary get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFFA5C711)
        "kumpool" -> Color(0xFF006BA6)
        else -> Color(0xFF006BA6)
    }
    val brandSoft get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFFD4E5A3)
        "kumpool" -> Color(0xFFEBF8FF)
        else -> Color(0xFFEBF8FF)
    }
    val brandHighlight get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFFFBAC24)
        "kumpool" -> Color(0xFF006BA6)
        else -> Color(0xFF006BA6)
    }
    val brandMuted get() = when (RideBooking.flavor) {
        "lugo" -> Color(0xFF8EAB10)
        "kumpool" -> brandSecondary
        else -> brandSecondary
    }
    val whiteIcon: Color get() = Color.White
    val textBlue = textBlueColor
    val textGray = textGrayColor
}
