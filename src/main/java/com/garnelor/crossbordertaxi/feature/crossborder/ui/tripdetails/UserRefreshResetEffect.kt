/*
 * Clears the user-refresh flag once the trip state reports that loading has finished; while still
 * loading, or when the flag is already false, nothing changes.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.MutableState

// Reset user-initiated refresh flag when loading completes
class UserRefreshResetEffect (
    private val state: TripDetailsState,
    private val isUserRefreshing: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (!state.isLoading && isUserRefreshing.value) {
            isUserRefreshing.value = false
        }
    }
}
