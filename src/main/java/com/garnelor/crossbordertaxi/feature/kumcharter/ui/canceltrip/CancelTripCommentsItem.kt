/*
 * Binds the additional comments field to commentsText from the state. Every edit is sent to the
 * view model as an UpdateAdditionalComments intent instead of being stored in this class.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripCommentsItem(
    private val screen: CancelTripScreen,
    private val state: CancelTripState,
    private val viewModel: CancelTripViewModel,
    private val strings: LocalizedStrings,
) {
    @Composable
    fun renderAdditionalComments() {
        screen.renderAdditionalCommentsCard(
            comments = state.commentsText,
            onCommentsChanged = { comments -> dispatchAdditionalComments(viewModel, comments) },
            strings = strings,
        )
    }

    private fun dispatchAdditionalComments(
        viewModel: CancelTripViewModel,
        comments: String,
    ) {
        // Passes the full text received from the field to the view model, not only the characters
        // that changed.
        viewModel.handleIntent(CancelTripIntent.UpdateAdditionalComments(comments))
    }
}
