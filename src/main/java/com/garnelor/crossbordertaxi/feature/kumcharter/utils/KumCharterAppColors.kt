/*
 * Defines the app's colour palette for Compose as one object. Fixed colours are private ARGB
 * constants, each exposed unchanged through a public getter of the same stem. Brand colours are
 * instead computed on every read from RideBooking.flavor: "lugo" gets its own values,
 * while "kumpool" and any other flavour share one set. brandAction, brandHeader, brandMuted,
 * brandBackground and defaultBrandColor are built on brandPrimary or brandSecondary, so editing
 * those two changes every colour derived from them. The white aliases surfaceWhite, contentWhite
 * and overlayWhite read pureWhite, which returns Color.White rather than whiteColor.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.utils

import androidx.compose.ui.graphics.Color
import com.garnelor.crossbordertaxi.shared.RideBooking

/**
 * App-wide color palette for Kumcharter
 * Centralized color definitions
 */
object KumCharterAppColors {
    // Base colors
    private val whiteColor = Color(0xFFFFFFFF)
    /**
     * Read only through the public black getter, and it does not depend on the flavour.
     */
    private val blackColor = Color(0xFF000000)
    /**
     * Alpha and colour bytes are all zero in Compose's ARGB long, so this colour draws nothing;
     * the transparent getter returns it.
     */
    private val transparentColor = Color(0x00000000)

    // Grays
    private val gray1Color = Color(0xFFDDDDDD)
    /**
     * The number in each gray name is only an index with no meaning of its own. Each gray is
     * returned by the getter without the Color suffix, such as gray1.
     */
    private val gray2Color = Color(0xFFF2F2F2)
    /**
     * Returned unchanged by gray2 and the same for every flavour.
     */
    private val gray3Color = Color(0xFF262626)
    /**
     * Returned by gray3, fixed for every flavour.
     */
    private val gray4Color = Color(0xFF595959)
    /**
     * Returned by gray4, fixed for every flavour.
     */
    private val gray5Color = Color(0xFFE5E7EB)

    /**
     * From here on the named colours are flavour-independent, unlike the brand getters below. Each
     * one maps one-to-one to a public getter.
     */
    private val lightBlueColor = Color(0xFFF4F7FE)
    /**
     * Returned by darkBlue.
     */
    private val darkBlueColor = Color(0xFF1F2937)
    /**
     * Returned by infoBlue.
     */
    private val infoBlueColor = Color(0xFF2766EC)
    /**
     * Returned by textBlue.
     */
    private val textBlueColor = Color(0xFF1D4ED8)
    /**
     * Returned by borderBlue.
     */
    private val borderBlueColor = Color(0xFFC8D8FD)
    /**
     * Returned by textGray. It sits in this group even though it is a gray.
     */
    private val textGrayColor = Color(0xFF9CA3AF)
    /**
     * Returned by warmRed.
     */
    private val warmRedColor = Color(0xFFDC2626)
    /**
     * Returned by lightRed.
     */
    private val lightRedColor = Color(0xFFFEE2E2)
    /**
     * Returned by darkOrange.
     */
    private val darkOrangeColor = Color(0xFFB45309)

    /**
     * Transparent color
     */
    val transparent get() = transparentColor

    /**
     * Brand action - brandPrimary for lugo, brandSecondary for all other flavors
     */
    val brandAction: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> brandPrimary
            "kumpool" -> brandSecondary
            else -> brandSecondary
        }

    /**
     * Brand header - brandPrimary for lugo, brandSecondary for all other flavors
     */
    val brandHeader: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> brandPrimary
            "kumpool" -> brandSecondary
            else -> brandSecondary
        }

    /**
     * Brand background - fixed color for lugo, brandPrimary for all other flavors
     */
    val brandBackground: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFEF4444)
            "kumpool" -> brandPrimary
            else -> brandPrimary
        }

    /**
     * Surface
     */
    val surfaceWhite get() = pureWhite

    /**
     * Content white
     */
    val contentWhite get() = pureWhite

    /**
     * Overlay white
     */
    val overlayWhite get() = pureWhite

    /**
     * Getter for black color
     */
    val black: Color
        get() = blackColor

    /**
     * Pure white
     */
    val pureWhite: Color
        get() = Color.White

    /**
     * Getter for white color
     */
    val white: Color
        get() = whiteColor

    /**
     * Getter for gray1 color
     */
    val gray1: Color
        get() = gray1Color

    /**
     * Getter for gray2 color
     */
    val gray2: Color
        get() = gray2Color

    /**
     * Getter for gray3 color
     */
    val gray3: Color
        get() = gray3Color

    /**
     * Getter for gray4 color
     */
    val gray4: Color
        get() = gray4Color

    /**
     * Getter for gray5 color
     */
    val gray5: Color
        get() = gray5Color

    /**
     * Getter for infoBlue color
     */
    val infoBlue: Color
        get() = infoBlueColor

    /**
     * Getter for lightBlue color
     */
    val lightBlue: Color
        get() = lightBlueColor

    /**
     * Getter for lightRed color
     */
    val lightRed: Color
        get() = lightRedColor

    /**
     * Getter for warmRed color
     */
    val warmRed: Color
        get() = warmRedColor

    /**
     * Getter for darkOrange color
     */
    val darkOrange: Color
        get() = darkOrangeColor

    /**
     * Getter for textBlue color
     */
    val textBlue: Color
        get() = textBlueColor

    /**
     * Getter for borderBlue color
     */
    val borderBlue: Color
        get() = borderBlueColor

    /**
     * Getter for darkBlue color
     */
    val darkBlue: Color
        get() = darkBlueColor

    /**
     * Getter for textGray color
     */
    val textGray: Color
        get() = textGrayColor

    /**
     * Brand primary color derived from flavor
     */
    val brandPrimary: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFF7D3985)
            "kumpool" -> Color(0xFF3DCCC7)
            else -> Color(0xFF3DCCC7)
        }

    /**
     * Brand secondary color derived from flavor
     */
    val brandSecondary: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFA5C711)
            "kumpool" -> Color(0xFF006BA6)
            else -> Color(0xFF006BA6)
        }

    /**
     * Brand accent color derived from flavor
     */
    val brandAccent: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFFBAC24)
            "kumpool" -> Color(0xFF006BA6)
            else -> Color(0xFF006BA6)
        }

    /**
     * Brand light color derived from flavor
     */
    val brandLight: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFD4E5A3)
            "kumpool" -> Color(0xFFEBF8FF)
            else -> Color(0xFFEBF8FF)
        }

    /**
     * Brand muted color derived from flavor; brandSecondary for flavors other than lugo
     */
    val brandMuted: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFF8EAB10)
            "kumpool" -> brandSecondary
            else -> brandSecondary
        }

    /**
     * Default accent/primary color for Kumcharter
     * Uses brand primary color for flavor-specific theming
     */
    val defaultBrandColor: Color
        get() = brandPrimary

    // Role colours the charter screens name: each maps onto the brand or gray colours above.
    val Primary: Color get() = brandPrimary
    val OnPrimary: Color get() = white
    val Secondary: Color get() = brandSecondary
    val Outline: Color get() = gray5
    val TextPrimary: Color get() = Color(0xFF262626)
    val TextSecondary: Color get() = Color(0xFF595959)
    val mainText: Color get() = TextPrimary
    val surface: Color get() = white
    val gray8: Color get() = Color(0xFF6B7280)
    val loadingIndicatorColor: Color get() = brandPrimary
    val buttonContainerColor: Color get() = brandAction
    val routeCardBackground: Color get() = white
    val topBarBackground: Color get() = brandPrimary
    val topBarContent: Color get() = white
}
