/*
 * Renders a full-width 20 sp heading, "Thank you for your interest!", with the same colour, weight
 * and alignment as ThankYouInterestContent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

internal object ThankYouInterestAltLambda {
    @Composable
    fun ThankYouInterestAltContent() {
        // The text and style match ThankYouInterestContent exactly, but this is a separate object,
        // so editing either one leaves the other as it is.
        Text(
            text = "Thank you for your interest!",
            modifier = Modifier.fillMaxWidth(),
            color = CrossBorderAppColors.gray3,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
