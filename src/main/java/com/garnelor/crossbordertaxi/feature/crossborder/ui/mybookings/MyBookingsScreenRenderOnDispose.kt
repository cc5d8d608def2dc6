/*
 * The disposal side of a DisposableEffect: it logs that the screen left and sets the shared
 * visibility flag to false, so readers of that flag stop treating the screen as shown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.log

class MyBookingsScreenRenderOnDispose(
    private val isScreenVisibleDelegate: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        log("MyBookingsScreen", "TIMER: Screen became invisible (navigated away)")
        isScreenVisibleDelegate.value = false
    }
}
