/*
 * Builds the root composable of the cross-border flow: a full-screen box inside language and theme
 * providers, a start screen picked once, and a Voyager navigator that animates screen changes by
 * direction. The start screen is chosen in a one-time effect and kept in remembered state, so
 * nothing is shown until that effect sets it. A trip-detail destination opens that trip's screen,
 * and any other destination opens one of two intro screens depending on stored credentials. The
 * navigator compares its stack size across compositions to choose the slide direction.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.CrossBorderAppDestination
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.intro.IntroScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.crossborder.utils.UserUtils
import com.garnelor.crossbordertaxi.shared.ui.LanguageProvider
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeGestureHandler
import com.garnelor.crossbordertaxi.shared.ui.theme.AppTheme
import com.garnelor.crossbordertaxi.shared.utils.log

@Composable fun CrossBorderApp(
    appDestination: CrossBorderAppDestination
) {
    log("CrossBorderApp", "App composable is being composed")

    // Null until the launched effect below picks a screen; while null the box renders nothing.
    val initialScreen = remember { mutableStateOf<Screen?>(null) }

    LanguageProvider {
        AppTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CrossBorderAppColors.primaryColor)
                    .padding(WindowInsets.systemBars.asPaddingValues()),
                contentAlignment = Alignment.Center
            ) {

                // Keyed on Unit, so it runs once while this composable stays in composition; a
                // later change of appDestination does not re-pick the start screen.
                LaunchedEffect(Unit) {
                    when (appDestination) {
                        is CrossBorderAppDestination.TripDetail -> {
                            log("CrossBorderApp", "TripDetail screen is being composed - jobId: ${appDestination.jobId}")
                            initialScreen.value = TripDetailsScreen(appDestination.jobId)
                        }
                        else -> {
                            // Every destination other than TripDetail ends up here, and the choice
                            // depends only on whether UserUtils reports stored credentials.
                            if (UserUtils.hasCredentials()) {
                                log("CrossBorderApp", "User is existing, showing ExistingUserIntroScreen")
                                initialScreen.value = ExistingUserIntroScreen()
                            } else {
                                log("CrossBorderApp", "User is new, showing IntroScreen")
                                initialScreen.value = IntroScreen()
                            }
                        }
                    }
                }

                // The navigator is composed only once a start screen exists, so its initial stack
                // always starts from the chosen screen.
                initialScreen.value?.let { AnimatedVoyagerNavigator(startScreen = it) }
            }
        }
    }
}

@Composable fun AnimatedVoyagerNavigator(
    startScreen: Screen
) = Navigator (
    screen = startScreen,
    content = { navigator ->

        SwipeGestureHandler()

        // A larger stack than last time means a push, a smaller or equal one a pop
        val currentSize = navigator.items.size
        val previousSize = remember { mutableStateOf(currentSize) }
        val isForward = remember(currentSize) {
            // This block reruns only when the stack size changes: going from 2 to 3 items gives
            // true, and going from 3 to 2 gives false. previousSize is updated here so the next
            // change is compared against this one. A replace keeps the size the same, so the last
            // direction is reused.
            val forward = currentSize > previousSize.value
            previousSize.value = currentSize
            forward
            }

        AnimatedContent(
            targetState = navigator.lastItem,
            transitionSpec = {
                if (isForward) {
                    // Forward: slide in from right, slide out to left
                    slideInHorizontally(animationSpec = tween(300)) { fullWidth -> fullWidth } togetherWith
                            // Both halves use the same 300 ms tween so they move in step, and each
                            // lambda returns the start or end offset in pixels as plus or minus
                            // the content width.
                            slideOutHorizontally(animationSpec = tween(300)) { fullWidth -> -fullWidth }
                } else {
                    // Backward: slide in from left, slide out to right
                    slideInHorizontally(animationSpec = tween(300)) { fullWidth -> -fullWidth } togetherWith
                            slideOutHorizontally(animationSpec = tween(300)) { fullWidth -> fullWidth }
                }
            },
            contentAlignment = Alignment.Center,
            label = "VoyagerDirectionAwareTransition"
        ) { screen ->
            screen.Content()
        }
    }
)
