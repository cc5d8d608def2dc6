/*
 * Back navigation for the cross-border screens. SwipeGestureHandler reads the Navigator from
 * LocalNavigator and hands it to createSwipeGestureHandler, which installs only a back handler (no
 * swipe detection): a back press pops the stack when more than one screen remains and closes the
 * activity otherwise. The returned handle is remembered once per composition; its dispose only logs.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.utils.logDebug

private const val TAG = "SwipeGestureHandler"

@Composable
fun SwipeGestureHandler() {
    val navigator = LocalNavigator.current
    logDebug(TAG, "🔍 DEBUG: SwipeGestureHandler() called with navigator: $navigator")
    logDebug(TAG, "🔍 DEBUG: Navigator items size: ${navigator?.items?.size}")
    createSwipeGestureHandler(navigator)
}

@Composable
fun createSwipeGestureHandler(navigator: Navigator?): ISwipeGestureHandler {
    logDebug(TAG, "🔍 DEBUG: createSwipeGestureHandler called with navigator: $navigator")
    logDebug(TAG, "🔍 DEBUG: Navigator items size: ${navigator?.items?.size}")
    // A new navigator gives a fresh callback, so back presses act on the current stack.
    val onBack = remember(navigator) { { popOrFinish(navigator) } }
    BackHandler(onBack = onBack)
    val handler = remember {
        object : ISwipeGestureHandler {
            override fun dispose() {
                logDebug(TAG, "🔍 DEBUG: SwipeGestureHandler disposed")
            }
        }
    }
    logDebug(TAG, "🔍 DEBUG: Gesture detector setup complete - BackHandler only (swipe gestures disabled)")
    return handler
}

// With two or more screens the top one is popped; the last screen is never popped, the activity
// is closed instead. A null navigator only logs.
private fun popOrFinish(navigator: Navigator?) {
    logDebug(TAG, "🔴 DEBUG: BackHandler callback triggered!")
    logDebug(TAG, "🔍 DEBUG: Navigator items size: ${navigator?.items?.size}")
    if (navigator != null) {
        if (navigator.items.size > 1) {
            logDebug(TAG, "🔍 DEBUG: Popping navigation stack")
            navigator.pop()
        } else {
            logDebug(TAG, "🔍 DEBUG: Finishing activity")
            closeActivity()
        }
    } else {
        logDebug(TAG, "⚠️ DEBUG: Navigator is null!")
    }
}
