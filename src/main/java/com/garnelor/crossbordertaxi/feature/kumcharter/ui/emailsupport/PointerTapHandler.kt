/*
 * Clears focus whenever the user taps inside the area this handler is attached to.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// ──────────────────────────────────────────────────────────────────────────────
// Pointer-input lambda — dismiss keyboard on tap outside
// ──────────────────────────────────────────────────────────────────────────────

internal class PointerTapHandler(private val focusManager: FocusManager) {
    /**
     * This is declared on PointerInputScope, so it must run inside a pointerInput block.
     * detectTapGestures keeps handling taps until that block is cancelled.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { clearFocus(focusManager, it) }
        )
    }

    /**
     * The tap offset is accepted only to match the onTap callback and is not used.
     */
    private fun clearFocus(focusManager: FocusManager, @Suppress("UNUSED_PARAMETER") offset: Offset) {
        focusManager.clearFocus()
    }
}
