/*
 * Shows the Email Support top bar and forwards back clicks to the view model as NavigateBack.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar

@Composable
internal fun renderTopAppBar(
    viewModel: EmailSupportViewModel,
) {
    // Keyed on viewModel, so the same lambda is reused across recompositions until the view model
    // changes.
    val handleBackClick = remember(viewModel) {
        {
            viewModel.handleIntent(EmailSupportIntent.NavigateBack)
        }
    }

    CustomTopAppBar(
        title = "Email Support",
        navigationAction = handleBackClick,
    )
}
