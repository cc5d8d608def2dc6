/*
 * Sealed set of data-free navigation destinations, each a singleton object, so one instance is
 * shared.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

sealed class ProfileNavigationEvent {
    object ToConfirmBooking : ProfileNavigationEvent()
    object ToEditProfile : ProfileNavigationEvent()
    object ToVerificationCode : ProfileNavigationEvent()
}
