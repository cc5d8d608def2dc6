/*
 * Draws a fixed "Resend" label inside a row, with its color depending on whether the OTP has
 * expired.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

private class OtpVerificationResendLabel(
    private val isOtpExpired: Boolean,
) {
    @Composable
    fun RowScope.ResendButtonLabel() {
        // Only an expired OTP gets the fixed accent color; otherwise the label falls back to the
        // shared textGray color.
        Text(
            text = "Resend",
            color = if (isOtpExpired) Color(0XFF265BD1) else CrossBorderAppColors.textGray,
        )
    }
}
