/*
 * Renders the booking ID input as a list item, showing the value from state and dispatching each
 * edit to the view model.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BookingIdItem(
    private val screen: EmailSupportScreen,
    private val state: EmailSupportState,
    private val viewModel: EmailSupportViewModel,
) {
	private fun updateBookingId(
		model: EmailSupportViewModel,
		value: String,
	) {
		model.dispatchIntent(EmailSupportIntent.UpdateBookingId(value))
	}

	@Composable
	fun LazyItemScope.renderBookingId() {
		// No text is kept here; each edit becomes an UpdateBookingId intent.
		with(screen) { bookingIdInput(state.bookingId, { updateBookingId(viewModel, it) }) }
	}
}
