/*
 * Builds the root UI: a language-wrapped, themed, full-screen box that picks a start screen once
 * and then hosts a Voyager navigator. CrossBorderApp resolves its destination to a Screen inside a
 * LaunchedEffect and stores it in remembered state. It composes AnimatedVoyagerNavigator only once
 * that state is non-null. TripDetail opens the trip details for its job id, and every other
 * destination opens an intro screen chosen by whether credentials exist.
 */
package com.garnelor.crossbordertaxi.feature.crossborder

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
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.SlideTransition
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.intro.IntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.crossborder.utils.UserUtils
import com.garnelor.crossbordertaxi.shared.ui.LanguageProvider
import com.garnelor.crossbordertaxi.shared.ui.theme.AppTheme
import com.garnelor.crossbordertaxi.shared.utils.log

@Composable
fun AnimatedVoyagerNavigator(startScreen: Screen) {
    // The navigator starts with startScreen as its only stack entry, and SlideTransition animates
    // pushes and pops between screens.
    Navigator(screen = startScreen) { navigator ->
        SlideTransition(navigator)
    }
}

// Log tag for the App
private const val TAG = "CrossBorderApp"

@Composable
fun CrossBorderApp(appDestination: CrossBorderAppDestination) {
    log(TAG, "App composable is being composed")
    // Stays null until the effect below picks a screen, so the first frames show only the coloured
    // background.
    var initialScreen by remember { mutableStateOf<Screen?>(null) }
    
    // Wrap the entire app in LanguageProvider
    LanguageProvider {
        AppTheme {
            // The system-bar padding keeps content clear of the status and navigation bars, while
            // the background colour still fills behind them.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CrossBorderAppColors.primaryColor)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
                contentAlignment = Alignment.Center,
            ) {
                // Keyed on Unit, so the screen is chosen once per entry into composition. A later
                // change to appDestination or to stored credentials does not re-pick it.
                LaunchedEffect(Unit) {
                    initialScreen = when (appDestination) {
                        is CrossBorderAppDestination.TripDetail -> {
                            log(TAG, "TripDetail screen is being composed - jobId: ${appDestination.jobId}")
                            TripDetailsScreen(tripId = appDestination.jobId)
                        }
                        else -> {
                            // Check if user is existing or new
                            if (UserUtils.hasCredentials()) {
                                log(TAG, "User is existing, showing ExistingUserIntroScreen")
                                // Existing user - show ExistingUserIntroScreen
                                ExistingUserIntroScreen()
                            } else {
                                log(TAG, "User is new, showing IntroScreen")
                                // New user - show IntroScreen
                                IntroScreen()
                            }
                        }
                    }
                }

                // Assigning initialScreen in the effect triggers the recomposition that reaches
                // this line and creates the navigator.
                initialScreen?.let {
                    AnimatedVoyagerNavigator(it)
                }
            }
        }
    }
}
