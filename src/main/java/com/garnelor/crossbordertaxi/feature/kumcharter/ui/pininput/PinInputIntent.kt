/*
 * Lists the actions and timer ticks a PIN entry screen can send; the class is sealed, so a when
 * over these cases can be exhaustive.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput

sealed class PinInputIntent {
    data class UpdatePhoneNumber(val phone: String) : PinInputIntent()
    data class UpdateOtpCode(val code: String) : PinInputIntent()
    /**
     * Kept separate from UpdateOtpCode, so an autofilled code can be handled apart from a typed
     * one.
     */
    data class OtpAutofilled(val code: String) : PinInputIntent()
    object ResendCode : PinInputIntent()
    object VerifyCode : PinInputIntent()
    object TimerTick : PinInputIntent()
    object ContactSupport : PinInputIntent()
    object ErrorShown : PinInputIntent()
    object StartAutofill : PinInputIntent()
    object StopAutofill : PinInputIntent()
}
