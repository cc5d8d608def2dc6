/*
 * Feeds every event from the shared lifecycle flow to AppActiveCollector, suspending until that
 * flow completes or the calling coroutine is cancelled.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleManager

/**
 * Collects lifecycle changes so the screen knows whether it is active.
 */
suspend fun observeAppActivity(isAppActive: MutableState<Boolean>) {
    AppLifecycleManager.appLifecycleState.collect(AppActiveCollector(isAppActive))
}
