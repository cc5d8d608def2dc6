/*
 * Acts as the cleanup result of a Compose DisposableEffect: when the effect leaves composition or
 * restarts, it logs and sets a shared visibility flag to false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Disposable handle for screen visibility
 */
internal class ScreenVisibilityDisposable(
    private val isScreenVisibleDelegate: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        log("TripDetailsScreen", "TIMER: Screen became invisible (navigated away)")
        // Only this dispose writes false here; whatever shares the MutableState must set it back
        // to true itself, and readers of the state recompose on the change.
        isScreenVisibleDelegate.value = false
    }
}
