/*
 * Draws the cancellation-reason picker: a title, a subtitle and one tappable row for each
 * CancellationReason entry, with a round indicator beside each row. The indicator is filled only
 * for the row equal to selectedReason. This code holds no selection state of its own. A tap only
 * reports the reason through onReasonSelected, so the indicator changes only when the caller
 * passes the new choice back as selectedReason.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Rows follow the declaration order of CancellationReason.entries, so reordering the enum reorders
 * the list. A null selectedReason leaves every indicator outlined.
 */
@Composable
fun ColumnScope.renderReasonsCard(
    strings: LocalizedStrings,
    onReasonSelected: (CancellationReason) -> Unit,
    selectedReason: CancellationReason?
) {
    // Adds 16dp padding on all sides and puts a 12dp gap between the title, the subtitle and every
    // reason row.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = strings.reasonsTitle(),
            color = KumCharterAppColors.darkBlue,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = strings.reasonsSubtitle(),
            color = textMuted,
            fontSize = 14.sp
        )

        // The clickable modifier comes before the padding, so the whole row, padding included,
        // responds to a tap and reports that row's reason.
        CancellationReason.entries.forEach { reason ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onReasonSelected(reason) }
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = KumCharterAppColors.gray5,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 13.dp, vertical = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Radio-style indicator: filled when selected, outlined otherwise
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .background(
                            color = if (selectedReason == reason) {
                                // The selected row gets a solid brand-colored dot.
                                KumCharterAppColors.brandPrimary
                            } else {
                                Color.Transparent
                            },
                            shape = CircleShape
                        )
                        .border(
                            width = if (selectedReason == reason) 0.dp else 0.5.dp,
                            color = if (selectedReason == reason) {
                                // The selected indicator gets a zero-width transparent border, so
                                // only its fill shows. An unselected one gets a 0.5dp gray outline
                                // around a transparent fill.
                                Color.Transparent
                            } else {
                                Color.Gray
                            },
                            shape = CircleShape
                        )
                )
                
                // Keeps a fixed 12dp gap between the indicator and its label.
                Spacer(modifier = Modifier.width(12.dp))
                
                // The label is taken from the reason's displayName, not from strings, so it does
                // not go through LocalizedStrings.
                Text(
                    text = reason.displayName,
                    color = textBody,
                    fontSize = 14.sp
                )
            }
        }
    }
}
