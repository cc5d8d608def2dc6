/*
 * Supplies the decoration for the Booking ID text field. The sample ID hint is composed only while
 * the current value is empty, and the editable text is composed after it in every case.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Decorator for Booking ID field with placeholder.
 */
internal class BookingIdDecorator(
    private val bookingId: String,
) {

    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        decorateBookingIdField(innerTextField = innerTextField)
    }

    @Composable
    private fun decorateBookingIdField(
        innerTextField: @Composable () -> Unit,
    ) {
        // bookingId is fixed when the decorator is built, so creating a new decorator on each
        // recomposition keeps this check current.
        if (bookingId.isEmpty()) {
            Text(
                text = "e.g., LG001234",
                color = placeholderColor,
                fontSize = 16.sp,
            )
        }
        innerTextField()
    }
}
