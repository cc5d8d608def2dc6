/*
 * Turns the BookingInput gathered by the cross-border screens into the BookingRequest sent to the
 * server, suspending while it fetches the fare. It first fixes a booking time, then picks a zone
 * ID from the country and build mode, and splits the phone number into a country code and a local
 * part. Last, it asks FareCalculator for a remote fare breakdown. If that breakdown is null the
 * whole conversion returns null and no request is built. Missing names, locations and fare totals
 * become empty strings rather than causing a failure.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingType
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.utils.addMinutes
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.toIsoDateTime
import com.garnelor.crossbordertaxi.shared.utils.toTimeString
import com.garnelor.crossbordertaxi.shared.utils.nowPlusMinutes
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

object BookingRequestConverter {
    
    suspend fun convertToBookingRequest(input: BookingInput): BookingRequest? {
        val timeZone = TimeZone.currentSystemDefault()
        // A user-selected date-time takes precedence over the booking type. It must be ISO-8601
        // text that LocalDateTime.parse accepts, otherwise parse throws instead of this method
        // returning null.
        val now = if (input.bookingTypeInput?.dateTimeSelected != null) {
            LocalDateTime.parse(input.bookingTypeInput!!.dateTimeSelected!!)
        } else {
            when (input.bookingTypeInput?.bookingType) {
                // Without a chosen time, IMMEDIATE books 5 minutes ahead and any other type,
                // including a missing one, books 30 minutes ahead; this value becomes the request
                // timestamp.
                BookingType.IMMEDIATE -> nowPlusMinutes(5)
                else -> nowPlusMinutes(30) // Otherwise default to 30 mins from now
            }
        }
        val pickupTime = addMinutes(now, 5)
        val dropoffTime = addMinutes(now, 45)
        val returnTime = addMinutes(dropoffTime, 5)

        // Convert to ISO format for timestamp
        val bookingDateIso = now.toIsoDateTime()
        val pickUpTimeIso = pickupTime.toIsoDateTime()
        val dropOffTimeStr = now.toTimeString()
        val pickupTimeStr = pickupTime.toTimeString()
        val returnTimeIso = dropoffTime.toIsoDateTime()
        val returnJourneyTimeIso = returnTime.toIsoDateTime()
        
        // Determine corporate ID based on country and environment
        val corporateId = when (input.taxiCountry) {
            // The zone ID depends on both the country and RideBooking.config.isDebug, so debug and
            // release builds send different values for the same country.
            TaxiCountry.SG_TAXI -> { if (RideBooking.config.isDebug) 80 else 129 }
            TaxiCountry.MY_TAXI -> { if (RideBooking.config.isDebug) 88 else 136 }
        }
        
        // Determine city IDs based on trip direction
        val (pickupCityId, dropOffCityId) = when (input.tripDirection) {
            TripDirection.SINGAPORE_TO_MALAYSIA -> Pair(-1, -1)
            TripDirection.MALAYSIA_TO_SINGAPORE -> Pair(-1, -1)
            else -> Pair(-1, -1)
        }
        
        // Extract country code and phone number from the input.phoneNumber
        val phoneNumber = input.phoneNumber ?: ""
        // The first matching prefix wins, and a bare prefix and its plus-sign form can never both
        // match; for example, +6591234567 yields 65, and a number with neither prefix falls back
        // to 65.
        val countryCode = when {
            phoneNumber.startsWith("65") -> "65"
            phoneNumber.startsWith("+65") -> "65"
            phoneNumber.startsWith("60") -> "60"
            phoneNumber.startsWith("+60") -> "60"
            else -> "65" // Default fallback
        }
        
        // Remove country code from phone number to get just the number part
        val cleanPhoneNumber = when {
            // Strips exactly the prefix the block above matched, so +6591234567 becomes 91234567;
            // an unprefixed number stays whole while still being tagged 65.
            phoneNumber.startsWith("65") -> phoneNumber.removePrefix("65")
            phoneNumber.startsWith("+65") -> phoneNumber.removePrefix("+65")
            phoneNumber.startsWith("60") -> phoneNumber.removePrefix("60")
            phoneNumber.startsWith("+60") -> phoneNumber.removePrefix("+60")
            else -> phoneNumber
        }

        
        log("BookingRequestConverter", "Creating BookingRequest with user info - userName: ${input.userName}, phoneNumber: ${input.phoneNumber}")
        
        // Get fare breakdown
        val fareBreakdown = FareCalculator.getFareBreakdownFromRemote(input)
        // A null breakdown aborts the conversion, so callers receive null rather than a request
        // without a fare.
        if (fareBreakdown == null) {
            log("BookingRequestConverter", "Failed to get fare breakdown")
            return null
        }


        // charge and jobPrice both carry the full breakdown total, and zoneId carries the
        // corporate ID chosen above.
        return BookingRequest(
            consumerInfo = ConsumerInfo(
                userName = input.userName ?: "",
                email = null,
                countryCode = countryCode,
                phoneNumber = cleanPhoneNumber
            ),
            pickUpLocation = input.pickupLocation?.name ?: "",
            pickUpLocationLat = input.pickupLocation?.lat?.toString() ?: "",
            pickUpLocationLng = input.pickupLocation?.lng?.toString() ?: "",
            dropOffLocation = input.dropOffLocation?.name ?: "",
            dropOffLocationLat = input.dropOffLocation?.lat?.toString() ?: "",
            dropOffLocationLng = input.dropOffLocation?.lng?.toString() ?: "",
            charge = fareBreakdown.total?.toString() ?: "",
            jobPrice = fareBreakdown.total?.toString() ?: "",
            scheduledTimestamp = bookingDateIso,
            zoneId = corporateId
        )
    }
}
