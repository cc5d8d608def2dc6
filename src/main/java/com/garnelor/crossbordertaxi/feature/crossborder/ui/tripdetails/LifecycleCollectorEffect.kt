/*
 * Subscribes a LifecycleCollector to the app-wide lifecycle flow so each lifecycle change updates
 * the given isAppActive state.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleManager

// Lifecycle Monitoring - Monitor app lifecycle to pause/resume auto-refresh
class LifecycleCollectorEffect (
    private val isAppActive: MutableState<Boolean>
) {
    /**
     * Does not return until the collection ends or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        AppLifecycleManager.appLifecycleState.collect(LifecycleCollector(isAppActive))
    }
}
