/*
 * Draws the screen's top bar with the title and the feature's bar colors. A back tap does not
 * navigate here. It dispatches NavigateBack to the view model.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar

// ──────────────────────────────────────────────────────────────────────────────
// Top app bar with back navigation
// ──────────────────────────────────────────────────────────────────────────────

internal class RenderTopBarLambda(private val viewModel: EmailSupportViewModel) {
    @Composable
    fun renderTopBar() {
        CustomTopAppBar(
            containerColor = KumCharterAppColors.topBarBackground,
            contentColor = KumCharterAppColors.topBarContent,
            title = "Email Support",
            navigationAction = { navigateBack(viewModel) }
        )
    }

    /**
     * This uses the view model passed as an argument, and renderTopBar always passes this class's
     * own one.
     */
    private fun navigateBack(viewModel: EmailSupportViewModel) {
        viewModel.dispatchIntent(EmailSupportIntent.NavigateBack)
    }
}
