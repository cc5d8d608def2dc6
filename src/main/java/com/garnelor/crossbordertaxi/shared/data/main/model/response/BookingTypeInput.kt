/*
 * Holds the user's booking-type choices as mutable, nullable fields that kotlinx.serialization can
 * encode and decode.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingType
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption

import kotlinx.serialization.Serializable

@Serializable
class BookingTypeInput() {
    var bookingType: BookingType? = null
    var dateOption: DateOption? = null
    var timeOption: TimeOption? = null
    var dateTimeSelected: String? = null

    /**
     * Builds a new instance field by field, so reassigning a field on the copy leaves this one
     * unchanged. Any field added to the class must also be set here, or the copy will drop it.
     */
    fun copy(): BookingTypeInput {
        return BookingTypeInput().also {
            it.bookingType = bookingType
            it.dateOption = dateOption
            it.timeOption = timeOption
            it.dateTimeSelected = dateTimeSelected
        }
    }
}
