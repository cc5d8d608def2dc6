/*
 * Draws a trip status as a small pill. toStatusTagInfo maps the status and localized strings to a
 * label and two colors. The background color fills a rounded box, and the text color is shared by
 * the label and an optional leading dot. The only input state is the passed-in status, so the tag
 * changes whenever a caller passes a new one.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Composant de tag de statut dynamique
 * 
 * Bordure-radius: 20dp, padding: 6dp 12dp
 * Indicateur optionnel: pastille circulaire 6dp
 */
@Composable
fun StatusTag(
    status: TripDisplayStatus,
    strings: LocalizedStrings,
    showDot: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The mapping runs again on every recomposition, and this one tagInfo feeds the background,
    // the dot and the label, so their colors and text always come from the same status.
    val tagInfo = toStatusTagInfo(status, strings)
    
    // Background is applied before padding, so the colored pill also covers the 12dp horizontal
    // and 6dp vertical space around the content.
    Box(
        modifier = modifier
            .background(
                color = tagInfo.backgroundColor,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            // Pas d'espacement sans pastille
            horizontalArrangement = Arrangement.spacedBy(if (showDot) 8.dp else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showDot) {
                // The 6dp dot uses the text color rather than the background color, so it shows up
                // against the pill.
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(
                            color = tagInfo.textColor,
                            shape = CircleShape
                        )
                )
            }
            AlignedText(
                text = tagInfo.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = tagInfo.textColor
            )
        }
    }
}
