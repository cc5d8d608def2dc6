/*
 * Renders a full-width 20 sp heading, "Thanks for your interest!", in gray3, with weight
 * FontWeight.Bold and alignment TextAlign.h(TextAlign.a()).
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

internal object ThanksInterestLambda {
    @Composable
    fun ThanksInterestContent() {
        // The text differs from ThankYouInterestContent only in its wording; fillMaxWidth gives
        // room for the alignment to apply.
        Text(
            text = "Thanks for your interest!",
            modifier = Modifier.fillMaxWidth(),
            color = CrossBorderAppColors.gray3,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
