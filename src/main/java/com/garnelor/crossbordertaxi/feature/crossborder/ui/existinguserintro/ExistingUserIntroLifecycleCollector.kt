/*
 * Turns each app lifecycle event from a flow into a true or false write on the shared active flag
 * that the auto-refresh timer reads. The flag is owned by the caller and passed in.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleEvent
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tracks app lifecycle events so the auto-refresh timer can pause while the
 * app is inactive and resume when it becomes active again.
 */
internal class ExistingUserIntroLifecycleCollector(
    private val isAppActive: MutableState<Boolean>
) : FlowCollector<AppLifecycleEvent> {

    /**
     * Collection delivers events here one at a time in order, so the flag ends up matching the
     * latest event handled.
     */
    override suspend fun emit(value: AppLifecycleEvent) {
        onLifecycleEvent(value)
    }

    private fun onLifecycleEvent(event: AppLifecycleEvent) {
        log("ExistingUserIntroScreen", "TIMER: Received app lifecycle event: $event")
        when (event) {
            is AppLifecycleEvent.OnStart,
            is AppLifecycleEvent.OnResume -> {
                // Start and resume both count as active, so a start followed by a resume just
                // writes true twice.
                ExistingUserIntroScreen.setVisibleState(isAppActive, true)
                log("ExistingUserIntroScreen", "TIMER: App became active")
            }
            is AppLifecycleEvent.OnPause,
            is AppLifecycleEvent.OnStop,
            is AppLifecycleEvent.OnDestroy -> {
                // Pause, stop and destroy all clear the flag, which makes the timer exit at its
                // next check.
                ExistingUserIntroScreen.setVisibleState(isAppActive, false)
                log("ExistingUserIntroScreen", "TIMER: App became inactive")
            }
        }
    }
}
