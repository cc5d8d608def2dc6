/*
 * Builds a pointer-input handler that clears focus on every tap it detects. Clearing focus also
 * hides the soft keyboard of a focused text field.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler

fun tapToClearFocus(focusManager: FocusManager): PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
        }
    )
}
