/*
 * Ends web OTP listening when the owning DisposableEffect leaves composition; when isWeb is false,
 * dispose does nothing.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.runtime.DisposableEffectResult

import com.garnelor.crossbordertaxi.shared.ui.pininput.WebOtpInputBridge

class OtpInputFieldsDisposable(
    private val isWeb: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        if (isWeb) {
            WebOtpInputBridge.stopListening()
        }
    }
}
