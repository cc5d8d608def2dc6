/*
 * The Material theme of the shared apps: the app's Roboto faces for all text styles and the
 * flavour's primary colour.
 */
package com.garnelor.crossbordertaxi.shared.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.getAppFontFamily

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val fontFamily = getAppFontFamily()
    // Typography() with no arguments gives Material 3's default styles. Each style below is copied
    // with only its font family changed, so sizes, weights and line heights stay the defaults.
    val base = Typography()
    // Styles left out here, such as displayMedium, titleSmall and labelSmall, come from the
    // constructor's defaults and keep the default font family.
    val typography = Typography(
        displayLarge = base.displayLarge.copy(fontFamily = fontFamily),
        headlineLarge = base.headlineLarge.copy(fontFamily = fontFamily),
        headlineMedium = base.headlineMedium.copy(fontFamily = fontFamily),
        titleLarge = base.titleLarge.copy(fontFamily = fontFamily),
        titleMedium = base.titleMedium.copy(fontFamily = fontFamily),
        bodyLarge = base.bodyLarge.copy(fontFamily = fontFamily),
        bodyMedium = base.bodyMedium.copy(fontFamily = fontFamily),
        bodySmall = base.bodySmall.copy(fontFamily = fontFamily),
        labelLarge = base.labelLarge.copy(fontFamily = fontFamily),
    )
    // Only primary is overridden. The rest of the light scheme keeps its defaults, and no dark
    // scheme is used.
    MaterialTheme(
        colorScheme = lightColorScheme(primary = CrossBorderAppColors.primaryColor),
        typography = typography,
        content = content
    )
}
