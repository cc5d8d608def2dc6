/*
 * A pointer-input handler that recognises taps and does nothing with them, so the element it is
 * attached to takes the tap without any action.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private object ConsumeTapHandler : PointerInputEventHandler {
    // Detects taps and ignores them.
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { consumeTap(it) })
    }

    private fun consumeTap(it: Offset) { /* no-op */ }
}
