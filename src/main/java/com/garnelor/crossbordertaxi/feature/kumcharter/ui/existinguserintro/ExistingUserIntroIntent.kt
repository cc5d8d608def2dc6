/*
 * A closed set of the actions a user can take on the existing-user intro screen. Actions with no
 * data are singleton data objects, and the two trip-detail actions carry the booking ID of the
 * trip to open. Because the class is sealed, a `when` over it can be exhaustive without an else
 * branch.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

// Intent - User actions in Existing User Intro screen
sealed class ExistingUserIntroIntent {
    data object LoadData : ExistingUserIntroIntent()
    data object RefreshData : ExistingUserIntroIntent()
    data class ViewTripDetails(val bookingId: String) : ExistingUserIntroIntent()
    /**
     * This is a separate type from ViewTripDetails even though both hold only a bookingId, so the
     * two can still be told apart by type.
     */
    data class ViewRecentTripDetails(val bookingId: String) : ExistingUserIntroIntent()
    data object StartBooking : ExistingUserIntroIntent()
    data object ViewAllUpcoming : ExistingUserIntroIntent()
    data object ViewAllRecent : ExistingUserIntroIntent()
    data object ViewMyBookings : ExistingUserIntroIntent()
    data object OpenSupport : ExistingUserIntroIntent()
    data object BookFirstTrip : ExistingUserIntroIntent()
    data object OpenWhatsAppSupport : ExistingUserIntroIntent()
    data object ErrorShown : ExistingUserIntroIntent()
}
