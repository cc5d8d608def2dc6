/*
 * Clears the user-refresh flag once the state shows that loading has finished. While loading is
 * still set, or if the flag is already false, nothing changes.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.runtime.MutableState

/**
 * Effect function for resetting refresh flag after loading completes.
 */
internal suspend fun refreshResetEffect(
    state: MyBookingsState,
    isUserRefreshing: MutableState<Boolean>
) {
    if (!state.isLoading && isUserRefreshing.value) {
        isUserRefreshing.value = false
    }
}
