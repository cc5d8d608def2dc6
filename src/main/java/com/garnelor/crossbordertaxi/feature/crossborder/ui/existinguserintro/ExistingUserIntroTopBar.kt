/*
 * Draws the screen's top app bar with its localized title and chooses what back does from the
 * navigator and menu callback passed in.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class ExistingUserIntroTopBar(
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
    private val backToMenu: (() -> Unit)?
) {

    @Composable
    fun renderTopBar() {
        val title = strings.topBarTitle
        CustomTopAppBar(
            title = title,
            navigationAction = { handleBack(navigator, backToMenu) }
        )
    }

    // Pops the back stack if possible, otherwise returns to the menu or closes the activity.
    private fun handleBack(navigator: Navigator?, backToMenu: (() -> Unit)?) {
        // A navigator holding a single screen is treated like no navigator, so back from the root
        // uses the menu callback when one is given and closes the activity only when neither
        // exists.
        if (navigator != null && navigator.items.size > 1) {
            navigator.pop()
        } else if (backToMenu != null) {
            backToMenu()
        } else {
            closeActivity()
        }
    }
}
