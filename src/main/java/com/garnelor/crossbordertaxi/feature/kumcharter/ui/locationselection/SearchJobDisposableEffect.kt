/*
 * Cancels the search coroutine held in the shared MutableState when the Compose effect is
 * disposed; a null job is skipped.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Job

class SearchJobDisposableEffect(
    private val searchJob: MutableState<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        searchJob.value?.cancel()
    }
}
