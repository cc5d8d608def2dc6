/*
 * Turns app lifecycle events into one shared Boolean flag. As a flow collector, each event emitted
 * into it is forwarded to onLifecycleEvent, which sets the flag true on start or resume and false
 * on pause, stop or destroy, so anything reading the flag sees whether the app is in the
 * foreground.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleEvent
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.FlowCollector

class LifecycleCollector(
    private val isAppActive: MutableState<Boolean>
) : FlowCollector<AppLifecycleEvent> {
    /**
     * Called by the flow for every event; it delegates so the same handling can also be invoked
     * directly.
     */
    override suspend fun emit(value: AppLifecycleEvent) {
        onLifecycleEvent(value)
    }

    suspend fun onLifecycleEvent(event: AppLifecycleEvent) {
        log("TripDetailsScreen", "TIMER: Received app lifecycle event: $event")
        when (event) {
            is AppLifecycleEvent.OnStart, is AppLifecycleEvent.OnResume -> {
                // App is active - allow auto-refresh
                isAppActive.value = true
                log("TripDetailsScreen", "TIMER: App became active")
            }
            is AppLifecycleEvent.OnPause, is AppLifecycleEvent.OnStop, is AppLifecycleEvent.OnDestroy -> {
                // App is inactive - pause auto-refresh
                isAppActive.value = false
                log("TripDetailsScreen", "TIMER: App became inactive")
            }
        }
    }
}
