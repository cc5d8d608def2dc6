/*
 * Lowers the user-refreshing flag once state.isLoading is false; reading the flag first means a
 * write happens only while the flag is still set.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.MutableState

/**
 * Clears the user-refreshing flag once the state is no longer refreshing.
 */
fun clearUserRefreshing(state: TripDetailsState, isUserRefreshing: MutableState<Boolean>) {
    if (state.isLoading.not() && isUserRefreshing.value) {
        isUserRefreshing.value = false
    }
}
