/*
 * Maps lifecycle events onto a shared Compose app-active flag, writing through
 * TripDetailsScreen.writeFlagStateShared so that other readers of the flag, such as the refresh
 * loop, see the same value.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the screen's app-active flag as lifecycle events arrive.
 */
class AppActiveCollector(private val isAppActive: MutableState<Boolean>) : FlowCollector<AppLifecycleEvent> {
    override suspend fun emit(value: AppLifecycleEvent) {
        // A pause alone already writes false, so an app that is paused but still started counts as
        // inactive.
        when (value) {
            is AppLifecycleEvent.OnResume, is AppLifecycleEvent.OnStart -> TripDetailsScreen.writeFlagStateShared(
                currentState = isAppActive, value = true
            )

            is AppLifecycleEvent.OnStop, is AppLifecycleEvent.OnPause, is AppLifecycleEvent.OnDestroy -> TripDetailsScreen.writeFlagStateShared(
                currentState = isAppActive, value = false
            )
        }
    }
}
