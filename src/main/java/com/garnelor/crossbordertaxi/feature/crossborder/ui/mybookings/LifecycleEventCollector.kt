/*
 * Maps app lifecycle events onto one caller-owned boolean: start and resume set it true, while
 * pause, stop and destroy set it false. Writing that state is the only effect, so any code reading
 * the same state object, such as the auto-refresh timer's isAppActive, sees each change.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleEvent
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Named FlowCollector delegate for lifecycle events.
 */
internal class LifecycleEventCollector(
    private val isAppActive: MutableState<Boolean>
) : FlowCollector<AppLifecycleEvent> {
    override suspend fun emit(value: AppLifecycleEvent) {
        handleLifecycleEvent(value)
    }

    private fun handleLifecycleEvent(event: AppLifecycleEvent) {
        log("MyBookingsScreen", "TIMER: Received app lifecycle event: $event")
        when (event) {
            is AppLifecycleEvent.OnStart, is AppLifecycleEvent.OnResume -> {
                // Start and resume both mean active, so a resume that follows a start just writes
                // true again.
                isAppActive.value = true
                log("MyBookingsScreen", "TIMER: App became active")
            }

            is AppLifecycleEvent.OnPause, is AppLifecycleEvent.OnStop, is AppLifecycleEvent.OnDestroy -> {
                isAppActive.value = false
                log("MyBookingsScreen", "TIMER: App became inactive")
            }
        }
    }
}
