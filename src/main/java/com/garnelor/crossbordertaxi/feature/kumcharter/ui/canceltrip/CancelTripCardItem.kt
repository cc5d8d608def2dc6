/*
 * Renders the error card for the trip-cancellation screen, with the state's error text in bold
 * warm red centred above a Retry button. The card reads its message from the CancelTripState it
 * was built with. User actions go to the CancelTripViewModel as intents, so Retry goes through
 * handleIntent and changes no state here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * State and view model are passed in rather than collected here, so the caller decides which state
 * snapshot this card shows.
 */
internal class CancelTripCardItem(
    private val state: CancelTripState,
    private val viewModel: CancelTripViewModel,
) {
    @Composable
    fun renderCard() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = KumCharterAppColors.lightRed),
            border = BorderStroke(1.dp, KumCharterAppColors.warmRed),
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = state.errorText!!,
                    color = KumCharterAppColors.warmRed,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Button(
                    onClick = { viewModel.handleIntent(CancelTripIntent.LoadTripDetails) },
                    colors = ButtonDefaults.buttonColors(containerColor = KumCharterAppColors.brandPrimary),
                ) { Text("Retry") }
            }
        }
    }
}
