/*
 * Builds the charter navigator's content, playing a horizontal slide whose direction follows
 * whether the back stack grew or shrank. Each recomposition compares the navigator's item count
 * with the count remembered from the previous change. That flag picks the enter and exit slides.
 * AnimatedContent then draws the top screen through screenContent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeGestureHandler

internal object ComposableSingletonsKumCharterAppKt {
    /**
     * Passed as the AnimatedContent body, so the outgoing and incoming screens each render their
     * own content during the slide.
     */
    val screenContent: @Composable AnimatedContentScope.(Screen) -> Unit = { screen ->
        screen.Content()
    }

    val navigatorContent: @Composable (Navigator) -> Unit = { navigator ->
        SwipeGestureHandler()
        val current = navigator.lastItem
        val itemCount = navigator.items.size
        // A growing back stack means a push, a shrinking one a pop.
        var previousCount by remember { mutableStateOf(itemCount) }
        val isForward = remember(itemCount) {
            val forward = itemCount > previousCount
            previousCount = itemCount
            forward
        }
        AnimatedContent(
            targetState = current,
            transitionSpec = {
                if (isForward) {
                    // On a push, the new screen enters from the right edge and the old one leaves
                    // to the left.
                    slideInHorizontally(tween(300)) { it } togetherWith
                        slideOutHorizontally(tween(300)) { -it }
                } else {
                    // On a pop, the directions are mirrored.
                    slideInHorizontally(tween(300)) { -it } togetherWith
                        slideOutHorizontally(tween(300)) { it }
                }
            },
            contentAlignment = Alignment.Center,
            label = "VoyagerDirectionAwareTransition",
            content = screenContent
        )
    }
}
