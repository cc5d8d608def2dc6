/*
 * Runs a silent refresh every 15 seconds while isAppActive and isScreenVisible are both true. If
 * either flag is false on entry, it returns at once. The first refresh comes 15 seconds after
 * start, not immediately. After that the loop checks both flags before and after each refresh and
 * stops as soon as either one is false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay

/**
 * Effect function for auto-refresh timer management.
 * Silently refreshes the bookings every 15 seconds while the app is active and the screen is visible.
 */
internal suspend fun autoRefreshTimerEffect(
    viewModel: MyBookingsViewModel,
    isAppActive: MutableState<Boolean>,
    isScreenVisible: MutableState<Boolean>
) {
    // For example, active true and visible false give false, so the function logs and returns
    // without any delay.
    val shouldRunTimer = isAppActive.value && isScreenVisible.value
    log(
        "MyBookingsScreen",
        "TIMER: LaunchedEffect triggered - isAppActive: ${isAppActive.value}, isScreenVisible: ${isScreenVisible.value}, shouldRunTimer: $shouldRunTimer"
    )

    if (!shouldRunTimer) {
        log("MyBookingsScreen", "TIMER: Timer not started - app inactive or screen not visible")
        return
    }

    log("MyBookingsScreen", "TIMER: Starting auto-refresh timer (app active AND screen visible)")
    if (isAppActive.value && isScreenVisible.value) {
        delay(Constants.MY_BOOKINGS_REFRESH_INTERVAL_MS) // Start with a delay

        while (true) {
            // Check state after each delay and after each refresh
            if (!isAppActive.value || !isScreenVisible.value) {
                log(
                    "MyBookingsScreen",
                    "TIMER: Timer stopped - app inactive or screen not visible"
                )
                break
            }

            log("MyBookingsScreen", "TIMER: Auto-refresh triggered - silently updating bookings data")
            viewModel.processIntent(MyBookingsIntent.SilentRefresh)

            // Checking again after the refresh ends the loop before another 15-second sleep if a
            // flag changed in the meantime.
            if (!isAppActive.value || !isScreenVisible.value) {
                break
            }

            delay(Constants.MY_BOOKINGS_REFRESH_INTERVAL_MS) // Wait for the next interval
        }
    }
    log("MyBookingsScreen", "TIMER: Auto-refresh timer stopped")
}
