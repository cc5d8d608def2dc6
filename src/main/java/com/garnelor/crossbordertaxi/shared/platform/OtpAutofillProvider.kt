/*
 * Reads the SMS one-time code for the code screens: the provider listens for the code and hands it
 * on, and the factory creates the running platform's provider.
 */
package com.garnelor.crossbordertaxi.shared.platform

import com.garnelor.crossbordertaxi.platform.AndroidOtpAutofillProvider

interface OtpAutofillProvider {
    fun startListening(onOtpReceived: (String) -> Unit)
    fun stopListening()
    fun isSupported(): Boolean
    fun getOtpCode(): String
}

object OtpAutofillFactory {
    fun createOtpAutofillProvider(): OtpAutofillProvider = AndroidOtpAutofillProvider()
}
