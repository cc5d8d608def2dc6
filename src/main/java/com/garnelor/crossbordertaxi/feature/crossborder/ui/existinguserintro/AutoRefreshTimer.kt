/*
 * Runs a periodic silent refresh of trip data only while the app is active and the screen is
 * visible, reading both flags through the screen's accessors. It checks the flags, waits 15
 * seconds, then loops: recheck, send a silent refresh intent, recheck, wait again. It returns once
 * either flag is false, so refreshing starts again only when run is called again.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.delay

internal class AutoRefreshTimer(
    private val viewModel: ExistingUserIntroViewModel,
    private val isAppActive: MutableState<Boolean>,
    private val isScreenVisible: MutableState<Boolean>
) {

    suspend fun run() {
        // Evaluated once here; the loop rereads the flags because they can change while delay is
        // suspended.
        val shouldRunTimer = ExistingUserIntroScreen.getAppActiveState(isAppActive)
            && ExistingUserIntroScreen.getTimerState(isScreenVisible)

        log(
            "ExistingUserIntroScreen",
            "TIMER: LaunchedEffect triggered - isAppActive: ${ExistingUserIntroScreen.getAppActiveState(isAppActive)}, " +
                "isScreenVisible: ${ExistingUserIntroScreen.getTimerState(isScreenVisible)}, " +
                "shouldRunTimer: $shouldRunTimer"
        )

        if (!shouldRunTimer) {
            log("ExistingUserIntroScreen", "TIMER: Timer not started - app inactive or screen not visible")
            return
        }

        log("ExistingUserIntroScreen", "TIMER: Starting auto-refresh timer (app active AND screen visible)")
        if (!ExistingUserIntroScreen.getAppActiveState(isAppActive) || !ExistingUserIntroScreen.getTimerState(isScreenVisible)) {
            log("ExistingUserIntroScreen", "TIMER: Auto-refresh timer stopped")
            return
        }

        // The first refresh comes only after a full wait, so a screen shown at 0 s refreshes at
        // about 15 s, 30 s, 45 s, and never at start.
        delay(Constants.EXISTING_USER_INTRO_REFRESH_INTERVAL_MS)
        while (true) {
            if (!ExistingUserIntroScreen.getAppActiveState(isAppActive) || !ExistingUserIntroScreen.getTimerState(isScreenVisible)) {
                log("ExistingUserIntroScreen", "TIMER: Timer stopped - app inactive or screen not visible")
                break
            }

            log("ExistingUserIntroScreen", "TIMER: Auto-refresh triggered - silently updating trips data")
            viewModel.processIntent(ExistingUserIntroIntent.SilentRefresh)

            // Checking again after the intent lets the loop end without sitting through another
            // 15-second wait when a flag has already gone false.
            if (!ExistingUserIntroScreen.getAppActiveState(isAppActive) || !ExistingUserIntroScreen.getTimerState(isScreenVisible)) {
                break
            }
            delay(Constants.EXISTING_USER_INTRO_REFRESH_INTERVAL_MS)
        }

        log("ExistingUserIntroScreen", "TIMER: Auto-refresh timer stopped")
    }
}
