/*
 * Lays out the email support body as a scrolling list above a bottom action bar that sends the
 * email. The list items and the bar all read one shared state and dispatch through one view model.
 * Taps anywhere in the column go to a focus-clearing handler.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

internal class RenderContent(
    private val focusManager: FocusManager,
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState,
    private val viewModel: EmailSupportViewModel,
) {
	@Composable
	fun renderContent(paddingValues: PaddingValues) {
		Column(
			modifier =
				Modifier
					.fillMaxSize()
					.padding(paddingValues)
					.pointerInput(Unit) { with(PointerTapHandler(focusManager)) { invoke() } },
		) {
			LazyColumn(
				modifier = Modifier.weight(1f),
				contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 20.dp),
				verticalArrangement = Arrangement.spacedBy(20.dp),
			) {
				populateLazyColumn(screen, state, viewModel, this)
			}
			// The enabled and loading flags come from state, and a tap dispatches SendEmail.
			SendButton(
				state.isSendButtonEnabled,
				state.isLoading,
			) { sendEmail(viewModel) }.invoke(this)
		}
	}

	private fun populateLazyColumn(
		screen: EmailSupportScreen,
		state: EmailSupportState,
		model: EmailSupportViewModel,
		scope: LazyListScope,
	) {
		// Items show in this order from top to bottom: header, subject picker, booking ID, then
		// message.
		scope.item { with(RenderHeaderItem(screen)) { renderHeader() } }
		scope.item { with(RenderSubjectPickerItem(screen, state, model)) { renderSubjectPicker() } }
		scope.item { with(BookingIdItem(screen, state, model)) { renderBookingId() } }
		scope.item { with(MessageItem(screen, state, model)) { renderMessage() } }
	}

	private fun sendEmail(model: EmailSupportViewModel) {
		model.dispatchIntent(EmailSupportIntent.SendEmail)
	}
}
