/*
 * Shows the OTP-expired message as a gray label inside a row, taking its wording from the
 * LocalizedStrings object passed in.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

private class OtpVerificationExpiredLabel(
    private val strings: LocalizedStrings,
) {
    @Composable
    fun RowScope.DialogButtonLabel() {
        // The message is read from otpExpiredMessage() each time this composes and is not stored.
        Text(
            text = strings.otpExpiredMessage(),
            color = Color(0XFF6B7280),
        )
    }
}
