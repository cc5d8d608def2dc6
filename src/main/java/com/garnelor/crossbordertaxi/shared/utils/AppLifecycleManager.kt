/*
 * Process-wide holder of the latest app lifecycle event: callers push events through
 * emitLifecycleEvent, and observers collect the read-only appLifecycleState, which starts at
 * OnResume.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppLifecycleManager {
    /**
     * As a StateFlow it keeps only the newest event, and setting a value equal to the current one
     * notifies no collector.
     */
    private val _appLifecycleState = MutableStateFlow<AppLifecycleEvent>(AppLifecycleEvent.OnResume)
    val appLifecycleState: StateFlow<AppLifecycleEvent> = _appLifecycleState.asStateFlow()

    fun emitLifecycleEvent(event: AppLifecycleEvent) {
        log("AppLifecycleManager", "Emitting lifecycle event: $event")
        _appLifecycleState.value = event
        log("AppLifecycleManager", "Current lifecycle state: ${_appLifecycleState.value}")
    }
}
