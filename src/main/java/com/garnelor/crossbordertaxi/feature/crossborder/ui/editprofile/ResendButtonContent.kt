/*
 * Draws a fixed "Resend" label inside a row, with a fixed color literal when isOtpExpired is true
 * and CrossBorderAppColors.textGray otherwise.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
internal fun RowScope.ResendButtonContent(isOtpExpired: Boolean) {
    Text(
        text = "Resend",
        color = if (isOtpExpired) Color(0xFF265BD1) else CrossBorderAppColors.textGray
    )
}
