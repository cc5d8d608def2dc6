package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

/**
 * Intentions/Actions de l'utilisateur sur l'écran Edit Profile
 */
sealed class EditProfileIntent {
    /** Charger les informations utilisateur */
    object LoadUserInfo : EditProfileIntent()
    
    /** Mettre à jour le nom complet */
    data class UpdateFullName(val name: String) : EditProfileIntent()
    
    /** Mettre à jour le numéro de téléphone */
    data class UpdatePhoneNumber(val phone: String) : EditProfileIntent()
    
    /** Changer le code pays */
    data class SetCountryCode(val countryCode: Int) : EditProfileIntent()
    
    /** Vérifier le numéro de téléphone */
    object VerifyPhone : EditProfileIntent()
    
    /** Mettre à jour le code OTP saisi */
    data class UpdateOtpCode(val code: String) : EditProfileIntent()
    
    /** Vérifier le code OTP */
    object VerifyOtp : EditProfileIntent()
    
    /** Renvoyer le code OTP */
    object ResendOtp : EditProfileIntent()
    
    /** Fermer le dialog OTP */
    object CloseOtpDialog : EditProfileIntent()
    
    /** Sauvegarder les modifications du profil */
    object SaveChanges : EditProfileIntent()
    
    /** Annuler */
    object Cancel : EditProfileIntent()
    
    /** Signaler que l'erreur a été affichée */
    object ErrorShown : EditProfileIntent()
    
    /** Déclencher le tick du timer */
    internal object TimerTick : EditProfileIntent()
}
