/*
 * Draws the circular booking button: 64 dp, with a 28 dp car icon in white on the feature's
 * secondary color. A click only sends a start-booking intent to the view model, which decides what
 * happens next.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

internal class ExistingUserIntroFab(
    private val viewModel: ExistingUserIntroViewModel
) {

    @Composable
    fun renderFab() {
        FloatingActionButton(
            onClick = { startBooking(viewModel) },
            modifier = Modifier.size(64.dp),
            shape = CircleShape,
            containerColor = CrossBorderAppColors.secondaryColor,
            contentColor = Color.White
        ) {
            Icon(
                Icons.Default.DirectionsCar,
                contentDescription = "Book",
                modifier = Modifier.size(28.dp)
            )
        }
    }

    private fun startBooking(viewModel: ExistingUserIntroViewModel) {
        // The view model passed in here is the same instance held by this class, because the click
        // lambda passes that field.
        viewModel.processIntent(ExistingUserIntroIntent.StartBooking)
    }
}
