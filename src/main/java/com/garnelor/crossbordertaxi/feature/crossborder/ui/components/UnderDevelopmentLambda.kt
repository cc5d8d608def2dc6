/*
 * Renders a full-width, centred column that tells the user the feature is under development and
 * limits bookings to a single route. A 16 dp gap comes first, then two paragraphs separated by 5
 * dp, both with the same grey 14 sp styling.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

internal object UnderDevelopmentLambda {
    @Composable
    fun UnderDevelopmentContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The leading 16 dp gap separates this column from whatever sits above it in the
            // dialog.
            Spacer(Modifier.height(16.dp))

            Text(
                text = "This feature is currently under development.",
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )

            // At 5 dp this gap is much tighter than the leading one, so the two paragraphs read as
            // one block.
            Spacer(Modifier.height(5.dp))

            // The second paragraph repeats the first one's style arguments; a style change has to
            // be made in both places.
            Text(
                text = "For now, you can only book trips from anywhere in Malaysia to Ban San Street (Singapore) using MY CB Taxi.",
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )
        }
    }
}
