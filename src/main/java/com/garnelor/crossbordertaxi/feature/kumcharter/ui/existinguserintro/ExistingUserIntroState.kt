/*
 * An immutable snapshot of the intro screen, holding a loading flag, optional error text and the
 * two trip lists. The derived flags are recomputed from the lists on every read.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

// UI State
data class ExistingUserIntroState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val upcomingTrips: List<UpcomingTripDisplay> = emptyList(),
    val recentTrips: List<RecentTripDisplay> = emptyList()
) {
    val hasUpcomingTrips: Boolean get() = upcomingTrips.isNotEmpty()
    val hasRecentTrips: Boolean get() = recentTrips.isNotEmpty()
    /**
     * This is the same check as hasRecentTrips, so both are true exactly when recentTrips is
     * non-empty.
     */
    val hasAnyRecentTrips: Boolean get() = recentTrips.isNotEmpty()
    /**
     * This is true from two trips upward; for example, a size of 2 gives true and a size of 1
     * gives false.
     */
    val hasMultipleUpcomingTrips: Boolean get() = upcomingTrips.size >= 2
}
