/*
 * Bundles booking input, booking details, a ready-made total fare string and strings for one lazy
 * list item.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class BookingSummaryItem (
    private val bookingInput: BookingInput,
    private val bookingDetails: BookingDetails,
    private val totalFare: String,
    private val strings: LocalizedStrings
){
    /**
     * Passes all four values unchanged to tripDetailsCard. The fare is never computed or formatted
     * here.
     */
    @Composable
    fun LazyItemScope.showBookingSummary() {
        tripDetailsCard(bookingInput, bookingDetails, totalFare, strings)
    }
}
