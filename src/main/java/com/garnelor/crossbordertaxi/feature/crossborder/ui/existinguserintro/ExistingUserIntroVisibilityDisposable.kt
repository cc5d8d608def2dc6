/*
 * Disposal result for a DisposableEffect: when the effect leaves composition or restarts, it logs
 * the event and sets the shared visibility flag to false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.log

class ExistingUserIntroVisibilityDisposable(
    private val isScreenVisible: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        log("ExistingUserIntroScreen", "TIMER: Screen became invisible (navigated away)")
        isScreenVisible.value = false
    }
}
