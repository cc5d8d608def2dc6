/*
 * Holds the trip selection and contact details a booking is built from. Callers set the public
 * fields as the user chooses, clear only the trip part with reset(), take a separate snapshot with
 * copy(), and check isComplete() before treating the selection as ready.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import kotlinx.serialization.Serializable

@Serializable
class BookingInput {

    /**
     * Taxi country currently selected
     */
    var taxiCountry: TaxiCountry = TaxiCountry.SG_TAXI

    /**
     * Crossborder trip direction
     */
    var tripDirection: TripDirection? = null

    /**
     * Booking type
     */
    var bookingTypeInput: BookingTypeInput? = null

    /**
     * Pickup location
     */
    var pickupLocation: BookingPlace? = null

    /**
     * Dropoff location
     */
    var dropOffLocation: BookingPlace? = null

    /**
     * User name for booking
     */
    var userName: String? = null

    /**
     * Phone number for booking
     */
    var phoneNumber: String? = null

    /**
     * Reset the trip selection; user name and phone number are kept
     */
    fun reset() {
        taxiCountry = TaxiCountry.SG_TAXI
        // Unlike a new instance, where tripDirection starts null, reset leaves a direction set, so
        // afterwards isComplete() waits only on booking type and pickup.
        tripDirection = TripDirection.SINGAPORE_TO_MALAYSIA
        bookingTypeInput = null
        pickupLocation = null
        dropOffLocation = null
    }

    fun copy(): BookingInput {
        return BookingInput().apply {
            taxiCountry = this@BookingInput.taxiCountry
            tripDirection = this@BookingInput.tripDirection
            // Nested values go through their own copy() instead of being assigned, while strings
            // and enums are assigned directly.
            bookingTypeInput = this@BookingInput.bookingTypeInput?.copy()
            pickupLocation = this@BookingInput.pickupLocation?.copy()
            dropOffLocation = this@BookingInput.dropOffLocation?.copy()
            userName = this@BookingInput.userName
            phoneNumber = this@BookingInput.phoneNumber
        }
    }

    /**
     * Helper: Check if place is in Malaysia
     */
    fun isMalaysiaPlace(place: BookingPlace?): Boolean {
        // A null place or null country2 gives false; the match is whole-string and
        // case-insensitive, so "MALAYSIA" matches but "Malaysia Selangor" does not.
        return place?.country?.equals("Malaysia", ignoreCase = true) ?: false
    }

    /**
     * Helper: Check if place is in Singapore
     */
    fun isSingaporePlace(place: BookingPlace?): Boolean {
        return place?.country?.equals("Singapore", ignoreCase = true) ?: false
    }

    /**
     * Helper: Check if booking is complete
     */
    fun isComplete(): Boolean {
        // Drop-off, user name and phone number are not required; taxiCountry cannot be null.
        return tripDirection != null &&
                bookingTypeInput != null &&
                pickupLocation != null
    }
}
