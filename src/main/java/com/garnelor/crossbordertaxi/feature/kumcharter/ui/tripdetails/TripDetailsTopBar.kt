/*
 * Draws the branded top app bar with a fixed "Trip Details" title and sends the back-navigation
 * click to the view model as a NavigateBack intent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar

/**
 * Top bar for trip details.
 */
@Composable
fun TripDetailsTopBar(viewModel: TripDetailsViewModel) {
    CustomTopAppBar(
        contentColor = KumCharterAppColors.white, containerColor = KumCharterAppColors.brandPrimary, title = "Trip Details", navigationAction = {
            viewModel.handleIntent(TripDetailsIntent.NavigateBack)
        })
}
