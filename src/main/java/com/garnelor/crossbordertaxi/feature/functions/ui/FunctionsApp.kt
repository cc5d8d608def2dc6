/*
 * The functions menu: FunctionsScreen until the user picks an app, then the cross-border taxi or
 * the charter app at its intro, with LocalBackToMenu bringing the menu back. The Material 3 demo
 * button has no screen to open in this build, so it keeps the menu.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.garnelor.crossbordertaxi.shared.ui.LocalBackToMenu

@Composable
fun FunctionsApp() {
    var selectedApp by remember { mutableStateOf<FunctionsChoice?>(null) }
    val backToMenu: () -> Unit = { selectedApp = null }
    when (selectedApp) {
        null -> FunctionsScreen(
            onCrossBorderClick = { selectedApp = FunctionsChoice.CrossBorder },
            onKumCharterClick = { selectedApp = FunctionsChoice.KumCharter },
            onMaterial3DemoClick = { }
        )
        FunctionsChoice.CrossBorder -> CompositionLocalProvider(LocalBackToMenu provides backToMenu) {
            FunctionsAppSingletons.crossBorderAppLambda()
        }
        FunctionsChoice.KumCharter -> CompositionLocalProvider(LocalBackToMenu provides backToMenu) {
            FunctionsAppSingletons.kumCharterAppLambda()
        }
    }
}

/** The app picked on the functions menu. */
private enum class FunctionsChoice { CrossBorder, KumCharter }
