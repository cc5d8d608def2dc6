/*
 * Renders a notice row with a small alert image on the left and a column holding a bold title and
 * a body text. The body states that bookings cancelled less than 12 hours before pick-up get no
 * refund. The row has 16 dp padding, puts 12 dp between its two children and centres them
 * vertically.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

object CancellationPolicyLambda {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    fun renderCancellationPolicy(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterFor(AppDrawable.IC_ALERT),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
            )
            Column {
                Text(
                    "Cancellation Policy",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF92400E),
                    lineHeight = 14.sp,
                )
                // Puts a fixed 4 dp gap between title and body.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Cancellations will be subject to terms and conditions. Do note there will be no refund for bookings cancelled less than 12 hours before pick-up.",
                    fontSize = 12.sp,
                    color = Color(0xFFD88A06),
                    lineHeight = 14.sp,
                )
            }
        }
    }
}
