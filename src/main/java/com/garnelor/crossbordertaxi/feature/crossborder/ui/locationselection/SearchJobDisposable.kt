/*
 * Cancels the job held in the shared state when the effect is disposed. The value is read at that
 * moment, so the latest stored job is the one cancelled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/**
 * Annule le job de recherche lors de la libération de l'effet.
 */
internal class SearchJobDisposable(
    private val searchJobDelegate: MutableState<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        searchJobDelegate.value?.cancel()
    }
}
