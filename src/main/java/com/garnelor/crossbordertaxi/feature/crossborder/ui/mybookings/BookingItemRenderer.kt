/*
 * Renders one booking as a card in a lazy list and turns the card's call, message and details
 * callbacks into view-model intents keyed by the booking's itemId. Each instance is bound to a
 * single booking, so a list needs one renderer per item.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class BookingItemRenderer(
    private val booking: BookingItem,
    private val viewModel: MyBookingsViewModel,
    private val strings: LocalizedStrings
) {
    @Composable
    fun LazyItemScope.renderBookingItem() {
        BookingCard(
            booking = booking,
            onCallDriver = { onCallDriver(viewModel, booking) },
            onMessageDriver = { onMessageDriver(viewModel, booking) },
            onViewDetails = { onViewDetails(viewModel, booking) },
            strings = strings
        )
    }
    
    /**
     * Each handler sends only booking.id, so the rest of the booking does not travel with the
     * intent.
     */
    private fun onCallDriver(viewModel: MyBookingsViewModel, booking: BookingItem) {
        viewModel.processIntent(MyBookingsIntent.CallDriver(booking.id))
    }
    
    private fun onMessageDriver(viewModel: MyBookingsViewModel, booking: BookingItem) {
        viewModel.processIntent(MyBookingsIntent.MessageDriver(booking.id))
    }
    
    private fun onViewDetails(viewModel: MyBookingsViewModel, booking: BookingItem) {
        viewModel.processIntent(MyBookingsIntent.ViewBookingDetails(booking.id))
    }
}
