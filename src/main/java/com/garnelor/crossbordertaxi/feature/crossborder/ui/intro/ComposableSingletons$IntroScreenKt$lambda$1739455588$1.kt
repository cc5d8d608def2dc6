/*
 * Lays out the how-it-works card body as a full-width padded column, with a bold gray heading
 * above an inner column of three numbered steps. The step text is written inline here rather than
 * read from any state, so changes to what the card shows must be made in this lambda. It runs
 * inside a ColumnScope, so the caller supplies the surrounding column.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

internal object `ComposableSingletons$IntroScreenKt$lambda$1739455588$1` {
    /**
     * Padding of 15dp on every side and 15dp gaps keep the heading and the step list apart, and
     * both are centered horizontally.
     */
    val renderCard: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "How It Works",
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The inner column repeats the 15dp gap so each step sits as far from the next as the
            // heading does from the list. With an empty Modifier it only wraps its content width
            // and is centered by the outer column.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The numbers are passed explicitly, so reordering these calls changes the order
                // on screen but not the numbers shown.
                HowItWorksStepItem(
                    number = 1,
                    title = "Select Pick-up and Drop-off",
                    description = "Choose your locations in SG and JB"
                )
                HowItWorksStepItem(
                    number = 2,
                    title = "Verify & Confirm",
                    description = "Quick phone verification and booking confirmation"
                )
                // The newline forces a line break after "your" whatever the available width.
                HowItWorksStepItem(
                    number = 3,
                    title = "Track & Travel",
                    description = "Real-time tracking from pick-up to your\ndestination"
                )
            }
        }
    }
}
