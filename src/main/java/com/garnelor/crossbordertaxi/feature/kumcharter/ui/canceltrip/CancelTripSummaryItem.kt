/*
 * Passes the pickup and dropoff name, address and date-time texts from CancelTripState unchanged
 * to the screen's trip details card, adding no layout or logic of its own.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.runtime.Composable

internal class CancelTripSummaryItem(
    private val screen: CancelTripScreen,
    private val state: CancelTripState,
) {
    @Composable
    fun renderSummarySection() {
        screen.renderTripDetailsCard(
            pickupName = state.pickupNameText,
            pickupAddress = state.pickupAddressText,
            pickupDateTime = state.pickupDateTimeText,
            dropoffName = state.dropoffNameText,
            dropoffAddress = state.dropoffAddressText,
            dropoffDateTime = state.dropoffDateTimeText,
        )
    }
}
