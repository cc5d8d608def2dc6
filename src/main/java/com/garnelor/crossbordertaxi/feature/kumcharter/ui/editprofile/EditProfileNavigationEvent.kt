/*
 * Closed set of one-off navigation and dialog events for the edit-profile screen; because it is
 * sealed, a when over it can cover every case without an else branch.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

sealed class EditProfileNavigationEvent {
    /**
     * Cases without data are singletons, so each is compared by identity.
     */
    object NavigateBack : EditProfileNavigationEvent()

    object ToProfile : EditProfileNavigationEvent()

    data class ShowOtpDialog(val phoneNumber: String) : EditProfileNavigationEvent()
    data class ShowOtpVerificationError(val error: String) : EditProfileNavigationEvent()
    data class ShowOtpVerificationSuccess(val phoneNumber: String) : EditProfileNavigationEvent()
    data class ShowPhoneVerificationError(val error: String) : EditProfileNavigationEvent()
    data class ShowPhoneVerificationSuccess(val phoneNumber: String) : EditProfileNavigationEvent()
}
