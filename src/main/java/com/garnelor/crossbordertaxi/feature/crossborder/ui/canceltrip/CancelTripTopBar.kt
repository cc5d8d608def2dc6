/*
 * Draws the screen's top bar with the localized title. Its navigation click becomes a NavigateBack
 * intent on the view model, so the view model decides how to handle going back.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun renderTopBar(strings: LocalizedStrings, viewModel: CancelTripViewModel) {
    CustomTopAppBar(
        title = strings.topBarTitle,
        navigationAction = { navigateBack(viewModel) }
    )
}

/**
 * Called only from the click lambda, so the intent is sent on each tap and never during
 * composition.
 */
private fun navigateBack(viewModel: CancelTripViewModel) {
    viewModel.handleIntent(CancelTripIntent.NavigateBack)
}
