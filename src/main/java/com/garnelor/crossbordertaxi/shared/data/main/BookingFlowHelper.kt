/*
 * Wraps the injected BookingFlowManager so screens can read the current booking through plain
 * properties and change it through small setter methods. Every read goes through the bookingInput
 * getter, which asks the manager for a fresh copy each time, so nothing is cached here. Writes
 * build the needed objects, such as BookingTypeInput or BookingPlace, and pass them to the
 * matching manager update, which stores and persists them.
 */
package com.garnelor.crossbordertaxi.shared.data.main

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingType
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingTypeInput
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Helper class to make booking flow usage easier
 */
class BookingFlowHelper : KoinComponent {
    /**
     * Resolved through Koin lazily on first access. All booking state lives in the manager, so
     * this class keeps none of its own.
     */
    private val bookingFlowManager: BookingFlowManager by inject()
    /**
     * Computed on every access. Reading two fields in a row, as bookingUserInfo does, takes two
     * separate copies from the manager.
     */
    val bookingInput: BookingInput get() = bookingFlowManager.getCurrentBookingInput()

    // Convenience properties for direct access using Kotlin's property syntax
    val bookingType get() = bookingInput.bookingTypeInput?.bookingType
    val pickupLocation get() = bookingInput.pickupLocation
    val dropOffLocation get() = bookingInput.dropOffLocation

    val tripDirection: TripDirection? get() = bookingInput.tripDirection

    /**
     * Stored apart from the booking input, so clearBooking leaves it in place and only
     * clearPermanentUser removes it.
     */
    val permanentUserInfo get() = bookingFlowManager.getPermanentUser()
    val hasPermanentUserInfo: Boolean
        get() {
            // True only when both values are non-null and non-empty; a saved name with an empty
            // phone number, for example, gives false.
            val (userName, phoneNumber) = permanentUserInfo
            return !userName.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()
        }

    val taxiCountry get() = bookingInput.taxiCountry
    val bookingUserInfo get() = Pair(bookingInput.userName, bookingInput.phoneNumber)

    val isBookingComplete get() = bookingFlowManager.isBookingComplete()

    // CRUD operations
    fun savePermanentUser(userName: String, phoneNumber: String) =  bookingFlowManager.savePermanentUser(userName, phoneNumber)

    /**
     * Always replaces the whole booking type with a new BookingTypeInput, so any argument left at
     * its null default wipes the earlier value instead of keeping it.
     */
    fun setBookingType(
        bookingType: BookingType? = null,
        dateOption: DateOption? = null,
        timeOption: TimeOption? = null,
        dateTimeSelected: String? = null
    ) {
        val bookingTypeInput = BookingTypeInput()
        // For IMMEDIATE the date option, time option and selected date-time are forced to null
        // even if the caller passed them. Every other type, null included, stores the arguments
        // exactly as given.
        if (bookingType == BookingType.IMMEDIATE) {
            bookingTypeInput.bookingType = bookingType
            bookingTypeInput.dateOption = null
            bookingTypeInput.timeOption = null
            bookingTypeInput.dateTimeSelected = null
        } else {
            bookingTypeInput.bookingType = bookingType
            bookingTypeInput.dateOption = dateOption
            bookingTypeInput.timeOption = timeOption
            bookingTypeInput.dateTimeSelected = dateTimeSelected
        }
        bookingFlowManager.updateBookingType(bookingTypeInput)
    }

    fun setDropOffLocation(name: String, description: String, country: String?, lat: Double, lng: Double) {
        val location = BookingPlace(name = name, description = description, country = country, lat = lat, lng = lng)
        bookingFlowManager.updateDropOffLocation(location)
    }

    fun setPickupLocation(name: String, description: String?, country: String?, lat: Double, lng: Double) {
        val location = BookingPlace(name = name, description = description, country = country, lat = lat, lng = lng)
        bookingFlowManager.updatePickupLocation(location)
    }

    fun setTripDirection(tripDirection: TripDirection) = bookingFlowManager.updateTripDirection(tripDirection)
    fun setBookingUser(userName: String, phoneNumber: String) = bookingFlowManager.updateUserInfo(userName, phoneNumber)
    fun clearBooking() = bookingFlowManager.clearBookingInput()
    fun clearPermanentUser() = bookingFlowManager.clearPermanentUser()

    companion object {
        /**
         * Generate a booking ID from the current time and a random number
         */
        fun generateBookingId(): String {
            // Example: timestamp 1000 and random 42 give booking_1000_42. The random part is drawn
            // from 0 to 9999 inclusive and is not zero-padded.
            val timestamp = currentTimeMillis()
            val random = (0..9999).random()
            return "booking_${timestamp}_$random"
        }
    }
}
