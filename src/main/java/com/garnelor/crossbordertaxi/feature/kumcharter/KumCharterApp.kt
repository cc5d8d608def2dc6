/*
 * Picks the first screen of the charter flow once and hands it to a Voyager navigator, inside
 * language and theme providers and a full-screen brand-colored box padded for the system bars.
 * KumCharterApp keeps the chosen screen in remembered state that starts as null, so nothing is
 * shown until a one-time effect chooses trip details, the returning-user intro or the new-user
 * intro. Setting that state recomposes the function and mounts AnimatedVoyagerNavigator, whose
 * Navigator then owns the back stack.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.UserUtils
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro.IntroScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.LanguageProvider
import com.garnelor.crossbordertaxi.shared.ui.theme.AppTheme
import com.garnelor.crossbordertaxi.shared.utils.log

@Composable
fun AnimatedVoyagerNavigator(startScreen: Screen) {
    // The stack starts with startScreen alone, and CurrentScreen draws whichever screen is on top.
    Navigator(startScreen) {
        CurrentScreen()
    }
}

@Composable
fun KumCharterApp(appDestination: KumCharterAppDestination) {
    // Logs on every recomposition, not only on the first one.
    log("KumCharterApp", "App composable is being composed")
    // Null means no screen has been chosen yet; remember keeps the choice across recompositions.
    var initialScreen by remember { mutableStateOf<Screen?>(null) }
    LanguageProvider {
        AppTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(KumCharterAppColors.brandPrimary)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
                contentAlignment = Alignment.Center
            ) {

                // Keyed on Unit, so it runs once per entry into composition; a different
                // appDestination passed later is ignored.
                LaunchedEffect(Unit) {
                    // A TripDetail destination is checked before credentials, so it opens trip
                    // details even for a user without credentials.
                    val screen: Screen = if (appDestination is KumCharterAppDestination.TripDetail) {
                        log(
                            "KumCharterApp",
                            "TripDetail screen is being composed - jobId: ${appDestination.jobId}"
                        )
                        TripDetailsScreen(appDestination.jobId)
                    } else if (UserUtils.hasCredentials()) {
                        log("KumCharterApp", "User is existing, showing ExistingUserIntroScreen")
                        ExistingUserIntroScreen()
                    } else {
                        log("KumCharterApp", "User is new, showing IntroScreen")
                        IntroScreen()
                    }
                    initialScreen = screen
                }

                // switch to main app
                initialScreen?.let {
                    // Until the effect sets a screen, only the colored box is drawn.
                    AnimatedVoyagerNavigator(startScreen = it)
                }

            }
        }
    }
}
