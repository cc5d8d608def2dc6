/*
 * Draws the error panel for the cancel-trip screen: a red close icon, the state's error message
 * and a retry button. The button sends a LoadTripDetails intent to the view model. The view model
 * owns the reload, and this composable only recomposes when new state arrives.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.IconProvider

/**
 * Declared on ColumnScope so it can be called inside a Card's content. It still builds its own
 * inner Column, so the 20 dp padding and centering apply only to this panel.
 */
@Composable
fun ColumnScope.renderErrorContent(state: CancelTripState, viewModel: CancelTripViewModel) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment =  Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = IconProvider.close,
            contentDescription = "Error",
            modifier = Modifier.size(40.dp),
            tint = CrossBorderAppColors.warmRed
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The double-bang makes a non-null error a precondition: if this is composed while
        // error returns null, composition throws a NullPointerException.
        Text(
            text = state.error!!,
            color = CrossBorderAppColors.warmRed,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Each click sends one LoadTripDetails intent, so repeated taps send repeated intents
        // unless the view model filters them.
        Button(
            onClick = { loadTripDetails(viewModel) },
            colors = ButtonDefaults.buttonColors(
                containerColor = CrossBorderAppColors.primaryColor
            )
        ) {

        }
    }
}

private fun loadTripDetails(viewModel: CancelTripViewModel) {
    viewModel.handleIntent(CancelTripIntent.LoadTripDetails)
}
