/*
 * Clears keyboard focus on any tap inside the pointer area. detectTapGestures suspends and keeps
 * listening until the enclosing pointer input is cancelled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectClearFocusOnTap(focusManager: FocusManager) {
    detectTapGestures { focusManager.clearFocus() }
}
