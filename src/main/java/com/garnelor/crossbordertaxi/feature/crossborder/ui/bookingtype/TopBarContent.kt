/*
 * Draws the top app bar and routes its back action. If the navigator holds more than one screen,
 * the back action pops it. Otherwise it closes the activity.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar

class TopBarContent(
    private val navigator: Navigator?
) {
    private fun onBackPressed(navigator: Navigator?) {
        // Check if there's something to pop
        if ((navigator?.items?.size ?: 0) > 1) {
            navigator?.pop()
        } else {
            // Last screen: close the activity
             closeActivity()
        }
    }

    @Composable
    fun RenderTopBar() {
        CustomTopAppBar(
            title = "Plan Your Trip",
            navigationAction = { onBackPressed(navigator) },
        )
    }
}
