/*
 * Builds the onDispose result for a DisposableEffect, which calls
 * WebOtpInputBridge.stopListening() on disposal and does nothing when isWeb is false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.garnelor.crossbordertaxi.shared.ui.pininput.WebOtpInputBridge

fun DisposableEffectScope.OtpInputFieldsOnDispose(isWeb: Boolean): DisposableEffectResult = onDispose {
    if (isWeb) {
        WebOtpInputBridge.stopListening()
    }
}
