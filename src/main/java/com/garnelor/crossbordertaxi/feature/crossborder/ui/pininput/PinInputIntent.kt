/*
 * Defines the closed set of actions the PIN entry screen can send, as a sealed hierarchy, so a
 * `when` over it must cover every case.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

sealed class PinInputIntent {
    data class UpdateOtpCode(val code: String) : PinInputIntent()
    data class UpdatePhoneNumber(val phone: String) : PinInputIntent()
    /**
     * Actions with no payload are singleton objects, so they compare by identity.
     */
    object VerifyCode : PinInputIntent()
    object ResendCode : PinInputIntent()
    object ContactSupport : PinInputIntent()
    object ErrorShown : PinInputIntent()
    object TimerTick : PinInputIntent()
    
    // Autofill intents
    object StartAutofill : PinInputIntent()
    object StopAutofill : PinInputIntent()
    /**
     * Carries an autofilled code separately from UpdateOtpCode, so the two sources stay
     * distinguishable.
     */
    data class OtpAutofilled(val code: String) : PinInputIntent()
    
    // Modal management intents
    object DismissSGComingSoonDialog : PinInputIntent()
    object DismissMYComingSoonDialog : PinInputIntent()
    object DismissLarkinToBansanDialog : PinInputIntent()
}
