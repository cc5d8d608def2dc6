/*
 * Holds the in-progress taxi booking as a StateFlow, saves it as JSON in Settings after every
 * change, and restores it when the manager is created. Each update copies the current
 * BookingInput, changes one part, assigns the copy back to the flow and then writes it out, which
 * keeps observers and storage in step. The permanent user's name and phone number sit under their
 * own keys outside the booking JSON, so they survive clearBookingInput. Companion helpers answer
 * questions about a booking: whether a trip is outbound or inbound for a taxi country, whether a
 * place is in Singapore, whether the route is Larkin to Ban San, and whether a scheduled time
 * falls before Constants.deadLine.
 */
package com.garnelor.crossbordertaxi.shared.data.main

import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry.MY_TAXI
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry.SG_TAXI
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection.MALAYSIA_TO_SINGAPORE
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection.SINGAPORE_TO_MALAYSIA
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingTypeInput
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.log
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BookingFlowManager : KoinComponent {
    /**
     * Injected lazily by Koin. Its first use is the load in init.
     */
    private val settings: Settings by inject()

    /**
     * Starts empty and is replaced during init by any saved value. Callers observe it through the
     * read-only bookingInput.
     */
    private val _bookingInput = MutableStateFlow(BookingInput())
    val bookingInput: StateFlow<BookingInput> = _bookingInput.asStateFlow()

    companion object {
        // Settings keys
        private const val BOOKING_INPUT_KEY = "booking_input_data"
        private const val PERMANENT_USER_NAME_KEY = "permanent_user_name"
        private const val PERMANENT_USER_PHONE_KEY = "permanent_user_phone"

        // A null direction gives false. A Singapore taxi going Singapore to Malaysia is outbound,
        // and so is a Malaysia taxi going Malaysia to Singapore. The when expression covers every
        // TaxiCountry, so adding a country means adding a branch here.
        fun isOutboundTrip(taxiCountry: TaxiCountry, tripDirection: TripDirection?): Boolean {
            val tripDirection = tripDirection ?: return false
            return when (taxiCountry) {
                SG_TAXI -> tripDirection == TripDirection.SINGAPORE_TO_MALAYSIA
                MY_TAXI -> tripDirection == TripDirection.MALAYSIA_TO_SINGAPORE
            }
        }

        // Mirror of isOutboundTrip: the trip heads into the taxi's own country. A null direction
        // gives false, so a trip with no direction is neither inbound nor outbound.
        fun isInboundTrip(taxiCountry: TaxiCountry, tripDirection: TripDirection?): Boolean {
            val tripDirection = tripDirection ?: return false
            return when (taxiCountry) {
                SG_TAXI -> tripDirection == TripDirection.MALAYSIA_TO_SINGAPORE
                MY_TAXI -> tripDirection == TripDirection.SINGAPORE_TO_MALAYSIA
            }
        }

        fun isSingaporeTaxi(bookingInput: BookingInput): Boolean {
            return bookingInput.taxiCountry == SG_TAXI
        }

        fun isSingaporePlace(place: BookingPlace?): Boolean {
            // Compares the whole country string without regard to case, so Singapore or SG match
            // but Singapore City does not. A null place or country gives false, because the
            // nullable equals returns false against a non-null string.
            return place?.country.equals("singapore", ignoreCase = true) || place?.country.equals("sg", ignoreCase = true)
        }

        fun isLarkinToBanSanTrip(bookingInput: BookingInput): Boolean {
            val pickup = bookingInput.pickupLocation
            val dropoff = bookingInput.dropOffLocation

            // Matches a substring and ignores case, so a name such as Larkin Terminal Bus Stop
            // still counts. A missing place or name gives false.
            val isLarkinTerminal = pickup?.name?.contains("larkin terminal", ignoreCase = true) == true
            val isBanSan = dropoff?.name?.contains("ban san", ignoreCase = true) == true

            return isLarkinTerminal && isBanSan
        }

        // region deadline related
        fun isBookingScheduledBeforeDateLine(bookingInput: BookingInput): Boolean {
            return  isScheduledDateBeforeDateLine(bookingInput.bookingTypeInput?.dateTimeSelected)
        }

        // Null or empty input gives false. Otherwise the text is parsed as an ISO LocalDateTime
        // and must be strictly earlier than Constants.deadLine, so a time equal to the deadline
        // gives false. Text that fails to parse is reported to Crashy and also gives false, so
        // callers never see the exception.
        fun isScheduledDateBeforeDateLine(dateTimeSelected: String?): Boolean {
            if (dateTimeSelected.isNullOrEmpty()) {
                return false
            }

            return try {
                LocalDateTime.parse(dateTimeSelected) < Constants.deadLine
            } catch (e: Exception) {
                Crashy.recordException(e, "isScheduledDateBeforeDateLine - failed to process dateTimeSelected", emptyMap())
                false
            }
        }

        fun isBeforeDateLine(dateTime: LocalDateTime?): Boolean {
            if (dateTime == null) return false

            return dateTime < Constants.deadLine
        }

        // endregion
    }

    /**
     * Runs once for each instance, so the saved booking is already on the flow before any caller
     * can read it.
     */
    init {
        loadBookingInput()
    }

    // CRUD methods
    fun getCurrentBookingInput(): BookingInput {
        // Hands out a copy, so a caller that reassigns top-level fields on the result does not
        // change the value held by the flow.
        return _bookingInput.value.copy()
    }

    fun getPermanentUser(): Pair<String?, String?> {
        val userName = settings.getStringOrNull(PERMANENT_USER_NAME_KEY)
        val phoneNumber = settings.getStringOrNull(PERMANENT_USER_PHONE_KEY)
        return Pair(userName, phoneNumber)
    }

    fun isBookingComplete(): Boolean = _bookingInput.value.isComplete()

    /**
     * Load booking input data from settings
     */
    private fun loadBookingInput() {
        try {
            val jsonString = settings.getStringOrNull(BOOKING_INPUT_KEY)
            // When the key is missing, the empty default stays. Malformed or incompatible JSON
            // falls into the catch and resets memory to an empty BookingInput. The stored text
            // stays in Settings until the next save overwrites it.
            if (jsonString != null) {
                val bookingInput = Json.decodeFromString<BookingInput>(jsonString)
                _bookingInput.value = bookingInput
                log("BookingFlowManager", "Loaded booking input: $jsonString")
            }
        } catch (e: Exception) {
            log("BookingFlowManager", "Error loading booking input: ${e.message}")
            // If loading fails, start with empty input
            _bookingInput.value = BookingInput()
        }
    }

    /**
     * Save booking input data to settings
     */
    private fun saveBookingInput() {
        try {
            // Always writes the whole current value, so the stored JSON matches the last update.
            // An encode or write failure is only logged, and the flow keeps the new value.
            val jsonString = Json.encodeToString(_bookingInput.value)
            settings.putString(BOOKING_INPUT_KEY, jsonString)
            log("BookingFlowManager", "Saved booking input: $jsonString")
        } catch (e: Exception) {
            log("BookingFlowManager", "Error saving booking input: ${e.message}")
        }
    }

    /**
     * Save permanent user information
     */
    fun savePermanentUser(userName: String, phoneNumber: String) {
        settings.putString(PERMANENT_USER_NAME_KEY, userName)
        settings.putString(PERMANENT_USER_PHONE_KEY, phoneNumber)
        log("BookingFlowManager", "Saved permanent user info: $userName, $phoneNumber")
    }

    /**
     * Update booking type information
     */
    fun updateBookingType(bookingTypeInput: BookingTypeInput) {
        // Copy, change, assign, then save. The save must come after the assignment because
        // saveBookingInput reads from the flow, and working on a copy gives the flow a new object
        // rather than changing its held value in place. Every update below follows this order.
        val currentInput = _bookingInput.value.copy()
        currentInput.bookingTypeInput = bookingTypeInput
        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated booking type input")
    }

    /**
     * Update drop off location
     */
    fun updateDropOffLocation(dropOffLocation: BookingPlace) {
        val currentInput = _bookingInput.value.copy()
        currentInput.dropOffLocation = dropOffLocation
        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated drop-off location: ${dropOffLocation.name}")
    }

    /**
     * Update pickup location
     */
    fun updatePickupLocation(pickupLocation: BookingPlace) {
        val currentInput = _bookingInput.value.copy()
        currentInput.pickupLocation = pickupLocation
        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated pickup location: ${pickupLocation.name}")
    }

    /**
     * Follows the same copy, assign and save order as the other updates.
     */
    fun updateTaxiCountry(taxiCountry: TaxiCountry) {
        val currentInput = _bookingInput.value.copy()
        currentInput.taxiCountry = taxiCountry
        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated taxi country: $taxiCountry")
    }

    /**
     * Update trip direction
     */
    fun updateTripDirection(tripDirection: TripDirection) {
        val currentInput = _bookingInput.value.copy()
        // These copies are taken before any change, so the swap below uses the original places
        // even after fields on currentInput have been reassigned.
        val savedPickupLocation = currentInput.pickupLocation?.copy()
        val savedDropOffLocation = currentInput.dropOffLocation?.copy()

        // When a direction is chosen for the first time, a fixed terminal is filled in opposite
        // the side the user already set, depending on the taxi country. Example: a Singapore taxi
        // going Malaysia to Singapore with a Singapore drop-off gets johorBahruTerminalPlace as
        // pickup. If no branch matches, only the direction is stored.
        if(currentInput.tripDirection == null) {
            currentInput.tripDirection = tripDirection
            when(currentInput.taxiCountry){
                SG_TAXI -> {
                    if(tripDirection == MALAYSIA_TO_SINGAPORE && currentInput.isSingaporePlace(currentInput.dropOffLocation)) {
                        // heading into SG with a Singapore drop off, set pick up location as Johor Bahru location
                        currentInput.pickupLocation = TripDirection.getJohorBahruTerminalPlace()
                    } else if(tripDirection == SINGAPORE_TO_MALAYSIA && currentInput.isSingaporePlace(currentInput.pickupLocation)) {
                        // going to JB from SG, set drop off location as Johor Bahru location
                        currentInput.dropOffLocation = TripDirection.getJohorBahruTerminalPlace()
                    }
                }
                // For a Malaysia taxi the fixed place is banSanStreetPlace, placed at the end
                // opposite the Malaysian place the user already set.
                MY_TAXI -> {
                    if(tripDirection == MALAYSIA_TO_SINGAPORE && currentInput.isMalaysiaPlace(currentInput.pickupLocation)) {
                        // heading into SG from a Malaysia pick up, set drop off location as Ban San location
                        currentInput.dropOffLocation = TripDirection.getBanSanStreetPlace()
                    } else if(tripDirection == SINGAPORE_TO_MALAYSIA && currentInput.isMalaysiaPlace(currentInput.dropOffLocation)) {
                        // heading into Malaysia with a Malaysia drop off, set pick up location as Ban San location
                        currentInput.pickupLocation = TripDirection.getBanSanStreetPlace()
                    }
                }
            }
        } else if (currentInput.tripDirection != tripDirection) {
            // direction changed: swap the pickupLocation and dropOffLocation
            currentInput.tripDirection = tripDirection
            // Changing direction later swaps pickup and drop-off, so a trip from A to B becomes B
            // to A. Choosing the same direction again changes no places, but the input is still
            // assigned and saved.
            currentInput.pickupLocation = savedDropOffLocation
            currentInput.dropOffLocation = savedPickupLocation
        }

        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated trip direction: $tripDirection")
    }

    /**
     * Update user information
     */
    fun updateUserInfo(userName: String, phoneNumber: String) {
        val currentInput = _bookingInput.value.copy()
        currentInput.userName = userName
        currentInput.phoneNumber = phoneNumber
        _bookingInput.value = currentInput
        saveBookingInput()
        log("BookingFlowManager", "Updated user info: $userName, $phoneNumber")
    }

    /**
     * Clear booking input (reset to empty state)
     */
    fun clearBookingInput() {
        // Resets memory and removes the stored key, but leaves the permanent user keys in place.
        _bookingInput.value = BookingInput()
        settings.remove(BOOKING_INPUT_KEY)
        log("BookingFlowManager", "Cleared booking input")
    }

    /**
     * Clear permanent user info
     */
    fun clearPermanentUser() {
        // Touches only the two permanent user keys, so the booking in progress is unaffected.
        settings.remove(PERMANENT_USER_NAME_KEY)
        settings.remove(PERMANENT_USER_PHONE_KEY)
        log("BookingFlowManager", "Cleared permanent user info")
    }
}
