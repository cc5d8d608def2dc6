/*
 * Pointer input handler that clears keyboard focus whenever the user taps the area it is attached
 * to.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ClearFocusOnTapHandler(private val focusManager: FocusManager) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening until the pointer input is cancelled. Each single tap
        // calls clearFocus, so a focused text field loses focus.
        detectTapGestures(onTap = {
            focusManager.clearFocus()
        })
    }
}
