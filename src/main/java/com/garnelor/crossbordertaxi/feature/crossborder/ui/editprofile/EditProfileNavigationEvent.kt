/*
 * A closed set of edit-profile events: payload-free navigation singletons, and data classes
 * carrying a phone number or error text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

/**
 * Being sealed lets a when over these events cover every case without an else branch.
 */
sealed class EditProfileNavigationEvent {
    /**
     * Objects are singletons, so they carry no data.
     */
    object NavigateBack : EditProfileNavigationEvent()
    object ToProfile: EditProfileNavigationEvent()
    data class ShowOtpVerificationError(val error: String) : EditProfileNavigationEvent()
    data class ShowOtpVerificationSuccess(val phoneNumber: String) : EditProfileNavigationEvent()
    data class ShowPhoneVerificationError(val error: String) : EditProfileNavigationEvent()
    data class ShowPhoneVerificationSuccess(val phoneNumber: String) : EditProfileNavigationEvent()
    data class ShowOtpDialog(val phoneNumber: String): EditProfileNavigationEvent()
}
