/*
 * Renders the message input as a list item, showing the message from state and dispatching each
 * edit to the view model.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MessageItem(
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState,
    private val viewModel: EmailSupportViewModel,
) {
	private fun updateMessage(
		model: EmailSupportViewModel,
		value: String,
	) {
		model.dispatchIntent(EmailSupportIntent.UpdateMessage(value))
	}

	@Composable
	fun LazyItemScope.renderMessage() {
		// Nothing is stored here; each edit becomes an UpdateMessage intent.
		with(screen) { messageInput(state.message, { updateMessage(viewModel, it) }) }
	}
}
