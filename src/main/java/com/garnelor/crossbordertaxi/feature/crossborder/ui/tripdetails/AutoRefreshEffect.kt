/*
 * Runs a periodic silent refresh of trip details while the app is active, the screen is visible
 * and the trip is neither completed nor cancelled. It reads the shared isAppActive and
 * isScreenVisible flags and the trip state. The conditions are checked once before the timer
 * starts and again after every wait. Each pass that still passes the check sends a SilentRefresh
 * intent to the view model.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay

class AutoRefreshEffect (
    private val state: TripDetailsState,
    private val viewModel: TripDetailsViewModel,
    private val isAppActive: MutableState<Boolean>,
    private val isScreenVisible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Auto-refresh timer (only for non-completed and non-cancelled trips)
        val shouldRunTimer = isAppActive.value &&
            isScreenVisible.value &&
            state.tripDisplayStatus != TripDisplayStatus.COMPLETED &&
            state.tripDisplayStatus != TripDisplayStatus.CANCELLED

        log("TripDetailsScreen", "TIMER: LaunchedEffect triggered - isAppActive: ${isAppActive.value}, isScreenVisible: ${isScreenVisible.value}, tripStatus: ${state.tripDisplayStatus}, shouldRunTimer: $shouldRunTimer")

        // Only run timer when app is active AND screen is visible AND trip is not completed or cancelled
        if (!shouldRunTimer) {
            log("TripDetailsScreen", "TIMER: Timer not started - app inactive, screen not visible, or trip completed/cancelled")
            return
        }
        
        log("TripDetailsScreen", "TIMER: Starting auto-refresh timer (app active AND screen visible AND trip not completed/cancelled)")
        while (isAppActive.value &&
            isScreenVisible.value &&
            state.tripDisplayStatus != TripDisplayStatus.COMPLETED &&
            state.tripDisplayStatus != TripDisplayStatus.CANCELLED
        ) {
            // The first refresh comes 15 seconds after the timer starts, not immediately, and each
            // later one 15 seconds after the previous.
            delay(Constants.TRIP_DETAILS_REFRESH_INTERVAL_MS) // 15 seconds auto-refresh
            // The flags can change while the delay is suspended, so they are checked again here;
            // for example, if the screen is hidden 10 seconds into a wait, the loop ends without
            // sending a refresh.
            if (!isAppActive.value ||
                !isScreenVisible.value ||
                state.tripDisplayStatus == TripDisplayStatus.COMPLETED ||
                state.tripDisplayStatus == TripDisplayStatus.CANCELLED
            ) {
                log("TripDetailsScreen", "TIMER: Timer stopped - app inactive, screen not visible, or trip completed/cancelled")
                break
            }
            log("TripDetailsScreen", "TIMER: Auto-refresh triggered - silently updating trip details")
            viewModel.handleIntent(TripDetailsIntent.SilentRefresh)
        }
        log("TripDetailsScreen", "TIMER: Auto-refresh timer stopped")
    }
}
