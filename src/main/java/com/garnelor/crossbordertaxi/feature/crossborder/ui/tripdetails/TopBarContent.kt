/*
 * Wraps the trip details top app bar as a composable function object, showing the localized title
 * and turning a back click into a NavigateBack intent for the view model.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class TopBarContent(
    private val strings: LocalizedStrings,
    private val viewModel: TripDetailsViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CustomTopAppBar(
            title = strings.tripDetailsTitle,
            navigationAction = { viewModel.handleIntent(TripDetailsIntent.NavigateBack) }
        )
    }
}
