/*
 * Renders the top screen of a Voyager navigator with a horizontal slide whose direction follows
 * whether the back stack grew or shrank. The stack size from the last change is kept in remembered
 * state and compared whenever the size changes. The resulting direction keys the remembered
 * transition spec passed to AnimatedContent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeGestureHandler

val NavigatorContent: @Composable (Navigator) -> Unit = { navigator ->
  SwipeGestureHandler()

  val currentScreen = navigator.lastItem

  // Track the number of screens in the stack to detect direction (increasing = forward, decreasing = backward)
  val stackSize = navigator.items.size
  val previousStackSize = remember { mutableStateOf(stackSize) }

  // Determine if we're moving forward or backward based on stack size change
  val isForward = remember(stackSize) {
    // Recomputed only when stackSize changes; for example, going from 2 to 3 screens gives true
    // and going from 3 to 2 gives false, while a replace that keeps the size reuses the last
    // direction.
    val forward = stackSize > previousStackSize.value
    previousStackSize.value = stackSize
    forward
  }

  AnimatedContent(
    targetState = currentScreen,
    transitionSpec = remember<AnimatedContentTransitionScope<Screen>.() -> ContentTransform>(isForward) {
      {
        if (isForward) {
          // Forward: the new screen enters from the right, offset by its full width, while the old
          // one leaves to the left, both over 300 ms; the else branch mirrors this.
          slideInHorizontally(initialOffsetX = { offset -> offset }, animationSpec = tween(300)) togetherWith slideOutHorizontally(targetOffsetX = { offset -> -offset }, animationSpec = tween(300))
        } else {
          slideInHorizontally(initialOffsetX = { offset -> -offset }, animationSpec = tween(300)) togetherWith slideOutHorizontally(targetOffsetX = { offset -> offset }, animationSpec = tween(300))
        }
      }
    },
    contentAlignment = Alignment.Center,
    label = "VoyagerDirectionAwareTransition",
  ) { screen ->
    screen.Content()
  }
}
