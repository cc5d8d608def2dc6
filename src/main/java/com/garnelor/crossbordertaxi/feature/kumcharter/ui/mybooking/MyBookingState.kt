/*
 * Immutable screen state for a two-tab trip list: loading and error flags plus separate upcoming
 * and completed lists.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.UpcomingTripDisplay

data class MyBookingState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTab: MyBookingTab = MyBookingTab.UPCOMING,
    val upcomingTrips: List<UpcomingTripDisplay> = emptyList(),
    val completedTrips: List<UpcomingTripDisplay> = emptyList()
) {
    /**
     * Recomputed on every read, so a copy with a new selected tab switches lists without storing
     * them twice.
     */
    val tripsForSelectedTab: List<UpcomingTripDisplay>
        get() = when (selectedTab) {
            MyBookingTab.UPCOMING -> upcomingTrips
            MyBookingTab.COMPLETED -> completedTrips
        }
}
