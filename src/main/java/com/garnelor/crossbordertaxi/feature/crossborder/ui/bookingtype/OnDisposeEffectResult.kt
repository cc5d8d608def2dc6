/*
 * Supplies a DisposableEffectResult whose dispose does nothing, so disposal triggers no cleanup.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.runtime.DisposableEffectResult

// Classe qui implémente DisposableEffectResult
class OnDisposeEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
