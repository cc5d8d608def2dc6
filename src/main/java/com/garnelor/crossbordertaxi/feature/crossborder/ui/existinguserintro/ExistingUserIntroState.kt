/*
 * Holds everything the existing-user intro screen renders as one immutable value: loading and
 * error flags, user details, trips kept both as raw JobInfo lists and as SimpleTripDisplay lists,
 * and fixed route and service-feature lists supplied as defaults. Because it is a data class,
 * changes are made with copy(), so any field not passed keeps its current value, including the
 * default routes and features.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo

/**
 * hasActiveBookings and activeBookingsCount are not derived from activeTrips, so whoever builds
 * the state must set all three together; the default route ids run 1 to 3 and the feature ids 1 to
 * 2.
 */
data class ExistingUserIntroState(
    val isLoading: Boolean = false,
    val error: String? = null,

    // User information
    val userName: String = "",
    val phoneNumber: String = "",

    // Trip information
    val hasActiveBookings: Boolean = false,
    val activeBookingsCount: Int = 0,
    val activeTrips: List<JobInfo> = emptyList(),
    val displayTrips: List<SimpleTripDisplay> = emptyList(),
    val recentCompletedTrips: List<JobInfo> = emptyList(),
    val completedTripDisplays: List<SimpleTripDisplay> = emptyList(),
    val isLoadingMoreTrips: Boolean = false,

    // Available routes
    val availableRoutes: List<AvailableRoute> = listOf(
        AvailableRoute(
            id = 1,
            title = "Any Singapore Location ⇄ Larkin Terminal",
            iconType = RouteIconType.LOCATION,
        ),
        AvailableRoute(
            id = 2,
            title = "Ban San Street Terminal ⇄ Larkin Terminal",
            iconType = RouteIconType.LOCATION,
        ),
        AvailableRoute(
            id = 3,
            title = "Changi/Seletar Airport ⇄ Larkin Terminal",
            iconType = RouteIconType.AIRPLANE,
        )
    ),

    // Service features
    val serviceFeatures: List<ServiceFeature> = listOf(
        ServiceFeature(
            id = 1,
            title = "Safe & Secure",
            description = "Licensed drivers and insured vehicles.",
            iconType = ServiceIconType.SHIELD,
            backgroundColor = CrossBorderAppColors.primaryColor,
            iconColor = CrossBorderAppColors.white
        ),
        ServiceFeature(
            id = 2,
            title = "24/7 Service",
            description = "Available anytime, any day.",
            iconType = ServiceIconType.CLOCK,
            backgroundColor = CrossBorderAppColors.secondaryColor,
            iconColor = CrossBorderAppColors.white
        )
    )
)
