/*
 * Lists every action the edit-profile screen can send, covering loading, editing the name, country
 * code and phone, the OTP steps, saving, cancelling, clearing a shown error and timer ticks.
 * Actions that carry input are data classes, and the others are single objects.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

/**
 * Being sealed, a when over these intents can be checked as exhaustive.
 */
sealed class EditProfileIntent {
    object LoadUserInfo : EditProfileIntent()
    data class UpdateFullName(val name: String) : EditProfileIntent()
    data class SetCountryCode(val countryCode: Int) : EditProfileIntent()
    data class UpdatePhoneNumber(val phone: String) : EditProfileIntent()
    object VerifyPhone : EditProfileIntent()
    data class UpdateOtpCode(val code: String) : EditProfileIntent()
    object VerifyOtp : EditProfileIntent()
    object SaveChanges : EditProfileIntent()
    object CloseOtpDialog : EditProfileIntent()
    object ResendOtp : EditProfileIntent()
    object Cancel : EditProfileIntent()
    object ErrorShown : EditProfileIntent()
    object TimerTick : EditProfileIntent()
}
