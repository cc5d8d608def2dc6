/*
 * Supplies the Compose colors for the cross-border screens: a fixed base palette plus theme colors
 * that depend on the flavor. Each theme property is a getter that switches on RideBooking.flavor
 * every time it is read, so the color follows the flavor string current at that moment. Only
 * "lugo" has its own values; "kumpool" and any other string resolve identically. Several
 * properties alias others. brandColor is always primaryColor. For flavors other than "lugo",
 * highColor, primaryButtonColor and themeColor return secondaryColor, while themeGray returns
 * primaryColor, so changing a base flavor color also changes the properties derived from it. For
 * example, primaryButtonColor is 0xFF7D3985 under "lugo" and 0xFF006BA6 under "kumpool".
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import androidx.compose.ui.graphics.Color
import com.garnelor.crossbordertaxi.shared.RideBooking

// Cross-Border specific color constants with flavor support
object CrossBorderAppColors {

    // Base colors
    val white = Color.White
    /**
     * These base colors are plain vals, set once when the object is first used and the same for
     * every flavor; the background, surface and on-color properties likewise return white
     * regardless of flavor.
     */
    val black = Color.Black
    val transparent = Color.Transparent
    /**
     * The hex literals are ARGB, so the leading FF makes each of these colors fully opaque.
     */
    val gray1 = Color(0xFFDDDDDD)
    val gray2 = Color(0xFFF2F2F2)
    val gray3 = Color(0xFF262626)
    val gray4 = Color(0xFF595959)
    val gray5 = Color(0xFFE5E7EB)
    val lightBlue = Color(0xFFF4F7FE)
    val darkBlue = Color(0xFF1F2937)
    val infoBlue = Color(0xFF2766EC)
    val textBlue = Color(0xFF1D4ED8)
    val borderBlue = Color(0xFFC8D8FD)
    val textGray = Color(0xFF9CA3AF)
    val warmRed = Color(0xFFDC2626)
    val lightRed = Color(0xFFFEE2E2)
    val darkOrange = Color(0xFFB45309)
    val teal = Color(0xFF3DCCC7)
    val textPrimary = gray3
    val textSecondary = gray4
    val onSurfaceVariant = gray4
    val infoBackground = lightBlue



    /**
     * Returns the primary color for the current flavor
     */
    val primaryColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFF7D3985)
            "kumpool" -> Color(0xFF3DCCC7)
            else -> Color(0xFF3DCCC7)      // Default kumpool color
        }

    /**
     * Returns the brand color, which is the primary color of the current flavor
     */
    val brandColor: Color
        get() = primaryColor


    /**
     * Returns the secondary color for the current flavor
     */
    val secondaryColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFA5C711)
            "kumpool" -> Color(0xFF006BA6)
            else -> Color(0xFF006BA6)          // Default kumpool color
        }

    /**
     * Returns a light variant of the secondary color for the current flavor
     */
    val lightSecondaryColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFD4E5A3)
            "kumpool" -> Color(0xFFEBF8FF)
            else -> Color(0xFFEBF8FF)          // Default kumpool color
        }

    /**
     * Returns the accent color for the current flavor
     */
    val accentColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFFBAC24)
            "kumpool" -> Color(0xFF006BA6)
            else -> Color(0xFF006BA6)        // Default kumpool color
        }

    /**
     * Returns the appropriate high color based on the current build flavor
     */
    val highColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFF8EAB10)
            "kumpool" -> secondaryColor      // Using secondary color for kumpool
            else -> secondaryColor           // Default to secondary color
        }

    /**
     * Returns the primary button color for the current flavor
     */
    val primaryButtonColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> primaryColor
            "kumpool" -> secondaryColor
            else -> secondaryColor
        }

    /**
     * Returns a color for backgrounds (white)
     */
    val backgroundColor: Color
        get() = Color.White



    /**
     * Returns a color for surfaces (white)
     */
    val surfaceColor: Color
        get() = Color.White

    /**
     * Returns a color that contrasts well with the primary color for text
     */
    val onPrimaryColor: Color
        get() = Color.White

    /**
     * Returns a color that contrasts well with the secondary color for text
     */
    val onSecondaryColor: Color
        get() = Color.White

    /**
     * Returns the theme gray color for the current flavor
     */
    val themeGray: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> Color(0xFFEF4444)
            "kumpool" -> primaryColor       // Use primary color for kumpool
            else -> primaryColor            // Default to primary color
        }

    /**
     * Returns the theme color for the current flavor
     */
    val themeColor: Color
        get() = when (RideBooking.flavor) {
            "lugo" -> primaryColor
            "kumpool" -> secondaryColor
            else -> secondaryColor           // Default to secondary color
        }
}
