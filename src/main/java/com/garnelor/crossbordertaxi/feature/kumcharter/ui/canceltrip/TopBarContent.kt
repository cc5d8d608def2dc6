/*
 * Draws the branded top bar for the cancel-trip screen. Its back action sends NavigateBack to the
 * view model instead of touching a navigator itself.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar

@Composable
fun renderTopBar(viewModel: CancelTripViewModel) {
    CustomTopAppBar(
        title = "Cancel Trip",
        containerColor = KumCharterAppColors.brandPrimary,
        contentColor = KumCharterAppColors.white,
        navigationAction = { viewModel.handleIntent(CancelTripIntent.NavigateBack) }
    )
}
