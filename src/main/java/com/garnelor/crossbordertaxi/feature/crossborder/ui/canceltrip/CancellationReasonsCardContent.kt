/*
 * Lays out the reason picker card: a bold title and a subtitle from the localized strings, then
 * one option row for every CancellationReason entry, in enum order. The caller holds the
 * selection. Each row is marked selected when it equals selectedReason, and a tap hands that row's
 * reason to onReasonSelected. A null selectedReason leaves every row unselected.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
private fun CancelTripScreen.CancellationReasonsCardContent(
    strings: LocalizedStrings,
    selectedReason: CancellationReason?,
    onReasonSelected: (CancellationReason) -> Unit,
) {
    // Local helper inner function
    fun selectReason(
        onReasonSelected: (CancellationReason) -> Unit,
        reason: CancellationReason
    ) {
        // Forwards the tapped reason to the callback passed as an argument, which shadows the
        // outer onReasonSelected.
        onReasonSelected(reason)
    }

    // The outer column puts 33dp between the heading block and the option list, while the inner
    // columns use 5dp and 12dp.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(33.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = strings.reasonsCardTitle,
                color = CrossBorderAppColors.darkBlue,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = strings.reasonsCardSubtitle,
                color = Color(0xFF6B7280),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CancellationReason.entries.forEach { reason ->
                CancellationReasonOption(
                    reason = reason,
                    isSelected = selectedReason == reason,
                    onSelected = remember(onReasonSelected, reason) {
                        { selectReason(onReasonSelected, reason) }
                    }
                )
            }
        }
    }
}
