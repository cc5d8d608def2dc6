/*
 * Builds the top bar for location selection as a reusable composable object. On each composition
 * it picks a pickup or destination title from the localized strings. It then hands the shared bar
 * a back handler that either pops the screen stack or closes the activity.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Content of the `topBar` slot of the location selection `Scaffold`.
 *
 * Renders a [CustomTopAppBar] whose title depends on whether a pickup location is
 * being selected. Back pops the navigator when more than one screen is stacked,
 * otherwise [closeActivity] is called.
 */
internal class TopAppBarContent(
    private val screen: LocationSelectionScreen,
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val topBarTitle = if (screen.isSelectingPickup) {
            strings.pickupSelectionTitle
        } else {
            strings.destinationSelectionTitle
        }
        // A null navigator counts as depth 0. Example: with two screens stacked the depth is 2, so
        // back pops to the previous screen. A depth of 1 or 0 closes the activity instead.
        val backOr: () -> Unit = {
            val depth = navigator?.items?.size ?: 0
            if (depth > 1) navigator?.pop() else closeActivity()
        }
        CustomTopAppBar(
            containerColor = KumCharterAppColors.brandPrimary,
            contentColor = KumCharterAppColors.white,
            title = topBarTitle,
            navigationAction = backOr,
        )
    }
}
