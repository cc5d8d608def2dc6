/*
 * Collects the app-wide lifecycle state and writes each event into isAppActive until the calling
 * coroutine is cancelled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleManager

/**
 * Effect function for lifecycle events.
 */
internal suspend fun lifecycleEffect(isAppActive: MutableState<Boolean>) {
    AppLifecycleManager.appLifecycleState.collect(LifecycleEventCollector(isAppActive))
}
