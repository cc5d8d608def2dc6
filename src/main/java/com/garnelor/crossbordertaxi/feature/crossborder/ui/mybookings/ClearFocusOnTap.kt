/*
 * A pointer handler that clears focus whenever the user taps the area it is attached to. The tap
 * offset is passed along but ignored, so only the fact that a tap happened matters.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Class that implements PointerInputEventHandler to clear focus when the user taps.
 */
internal class ClearFocusOnTap(
    private val focusManager: FocusManager
) : PointerInputEventHandler {
    @Suppress("UNUSED_PARAMETER")
    private fun clearFocusOnTap(manager: FocusManager, offset: Offset) {
        manager.clearFocus()
    }

    /**
     * detectTapGestures suspends and keeps handling taps until the pointer input scope is
     * cancelled, calling clearFocus on the captured manager for each tap.
     */
    override suspend fun PointerInputScope.invoke() {
        val manager = focusManager
        detectTapGestures(
            onTap = { clearFocusOnTap(manager, it) }
        )
    }
}
