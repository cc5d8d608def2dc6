/*
 * Draws the top bar with a title chosen from the screen's pending-permission flag. Back either
 * pops this screen or closes the activity.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

@Composable
fun renderTopBar(
    screen: LocationSelectionScreen,
    strings: LocalizedStrings,
    navigator: Navigator?
) {
    // hasPendingPermission picks the pending-permission title over the normal selection title.
    CustomTopAppBar(
        title = if (screen.hasPendingPermission) strings.pendingPermissionTitle() else strings.locationSelectionTitle(),
        navigationAction = {
            if ((navigator?.items?.size ?: 0) > 1) {
                navigator?.pop()
            } else {
                closeActivity()
            }
        }
    )
}
