/*
 * Takes focus away when the user taps the screen root. The handler runs inside the pointer input
 * scope and waits for taps, clearing focus on each one.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input handler for the screen root: a tap anywhere clears the focus held
 * by [focusManager].
 */
internal class ClearFocusOnTapHandler(
    private val focusManager: FocusManager,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The tap position is ignored, so a tap anywhere clears focus.
        detectTapGestures(onTap = { _ ->
            focusManager.clearFocus()
        })
    }
}
