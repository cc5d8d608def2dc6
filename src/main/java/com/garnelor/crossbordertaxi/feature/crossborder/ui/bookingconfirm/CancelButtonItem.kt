/*
 * Keeps a cancel-booking callback and strings and forwards them to cancelBookingSection when drawn
 * in a lazy list item. Nothing here calls the callback directly.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class CancelButtonItem (
    private val onCancelBooking: () -> Unit,
    private val strings: LocalizedStrings
) {

    @Composable
    fun LazyItemScope.showCancelButton() {
        cancelBookingSection(onCancelBooking, strings)
    }
}
