/*
 * Builds the payment request for a cross-border taxi booking from the user's booking input, and
 * prices it first through the CheckPrice use case. convertToPaymentRequest works out a pickup time
 * and times offset from it, picks a vehicle type id and splits the phone number into a dialing
 * code and a local part. It passes these to getFareBreakdownFromCheckPrice, which sends a
 * CheckPriceRequest built from the same consumer, location, vehicle and zone values. Whatever that
 * step returns, priced or fallback, fills both the returned BookingFare and the pricing fields of
 * the PaymentRequest. Pricing failures are never thrown to the caller; they become empty strings
 * and null fares.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingType
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.CheckPriceUseCase
import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.utils.addMinutes
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.toIsoDateTime
import com.garnelor.crossbordertaxi.shared.utils.toTimeString
import com.garnelor.crossbordertaxi.shared.utils.nowPlusMinutes
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Converts BookingInput from UI layer to PaymentRequest model for data layer
 * Handles data transformation and calls CheckPrice API for pricing
 */
object PaymentRequestConverter : KoinComponent {

    /**
     * Koin resolves this lazily through inject(), on first use inside
     * getFareBreakdownFromCheckPrice, so a CheckPriceUseCase must be registered before the first
     * conversion.
     */
    private val checkPriceUseCase: CheckPriceUseCase by inject()

    // Malaysia-to-Singapore trips are charged in MYR, everything else in SGD
    private fun resolveCurrency(taxiCountry: TaxiCountry?, tripDirection: TripDirection?): String =
        when (taxiCountry ?: return "SGD") {
            // Both countries map the same way: only MALAYSIA_TO_SINGAPORE gives "MYR", and any
            // other direction, including null, gives "SGD". A null country returns "SGD" early
            // through the elvis return.
            TaxiCountry.SG_TAXI -> if (tripDirection == TripDirection.MALAYSIA_TO_SINGAPORE) "MYR" else "SGD"
            TaxiCountry.MY_TAXI -> if (tripDirection == TripDirection.MALAYSIA_TO_SINGAPORE) "MYR" else "SGD"
        }

    /**
     * Maps a currency code from the CheckPrice result to a display label, accepting upper or lower
     * case; any other code passes through unchanged, and null becomes an empty string.
     */
    private fun toCurrencyLabel(code: String?): String = when (code) {
        "SGD", "sgd" -> "SGD$"
        "MYR", "myr" -> "RM"
        else -> code.orEmpty()
    }


    /**
     * Get fare breakdown and service tax from CheckPrice API
     */
    private suspend fun getFareBreakdownFromCheckPrice(
        bookingInput: BookingInput,
        countryCode: String,
        phoneNumber: String,
        bookingDate: String,
        vehicleTypeId: Int,
        fromZoneId: String,
        toZoneId: String
    ): Quadruple<String, String, String, FareCalculator.BookingFare, ServiceTaxCharge?> {
        // Every exit returns a Quadruple, unless the call is cancelled. Missing input, an Error
        // result, any other failed Result or thrown Exception all give the same fallback of three
        // empty strings, an all-null BookingFare and a null ServiceTaxCharge, so callers never see
        // a pricing exception.
        try {
            // Validate required data for CheckPrice API
            if (bookingInput.tripDirection == null) {
                // The check runs before the request is built, so resolveCurrency below always gets
                // a non-null direction from this path.
                log("PaymentRequestConverter", "Missing trip direction, using fallback values")
                return Quadruple("", "", "", FareCalculator.BookingFare(null, null, null, null, null, null, null), null)
            }

            val pickupLocation = bookingInput.pickupLocation
            val dropoffLocation = bookingInput.dropOffLocation
            // Both endpoints are needed because their name and coordinates are read directly into
            // the request; a missing one skips the API call entirely.
            if (pickupLocation == null || dropoffLocation == null) {
                log(
                    tag = "PaymentRequestConverter",
                    message = "Missing pickup or dropoff location, using fallback values"
                )
                return Quadruple("", "", "", FareCalculator.BookingFare(null, null, null, null, null, null, null), null)
            }

            // The consumer, locations, trip type, vehicle id and zones mirror what
            // convertToPaymentRequest later puts into the PaymentRequest, so the quoted price
            // matches the request that is paid. Keep the two builders in step when changing either
            // one.
            val checkPriceRequest = CheckPriceRequest(
                consumerInfo = ConsumerInfo(
                    userName = bookingInput.userName ?: "",
                    email = null,
                    countryCode = countryCode,
                    phoneNumber = phoneNumber
                ),
                breakdownType = "Shuttle",
                breakdownService = "Cross Border Taxi",
                pickUpLocation = pickupLocation.name,
                pickUpLocationLat = "${pickupLocation.lat}", 
                pickUpLocationLng = "${pickupLocation.lng}",
                dropOffLocation = dropoffLocation.name,
                dropOffLocationLat = "${dropoffLocation.lat}", 
                dropOffLocationLng = "${dropoffLocation.lng}",
                scheduledTimestamp = bookingDate,
                paymentType = "MPP",
                packageSize = "1",
                vehicleType = "Taxi",
                dropOffTimestamp = null,
                timeSlotStartTime = null,
                timeSlotEndTime = null,
                dropOffStartTimestamp = null,
                dropOffEndTimestamp = null,
                pickUpStartTimestamp = null,
                pickUpEndTimestamp = null,
                zoneID = vehicleTypeId,
                pickUpStopID = fromZoneId,
                dropOffStopID = toZoneId,
                planAutomatically = false,
                currency = resolveCurrency(
                    taxiCountry = bookingInput.taxiCountry,
                    tripDirection = bookingInput.tripDirection
                )
            )

            // Call CheckPrice API to get pricing
            val result = checkPriceUseCase.checkPrice(checkPriceRequest)

            // Result.fold is inline, so each return inside these lambdas exits
            // getFareBreakdownFromCheckPrice directly rather than just the lambda.
            result.fold(
                onSuccess = { checkPriceResult ->
                    when (checkPriceResult) {
                        is CheckPriceResult.Success -> {
                            log(
                                tag = "PaymentRequestConverter",
                                message = "CheckPrice successful: ${checkPriceResult.currency} ${checkPriceResult.total}"
                            )
                            // The distance value is divided by 1000.0, so 12500 becomes 12.5 in
                            // distanceKm. The raw currencyValue is kept as currencyCode, and its
                            // display form goes into currencyLabel.
                            val bookingFare = FareCalculator.BookingFare(
                                base = checkPriceResult.fare,
                                surcharge = checkPriceResult.surcharge,
                                additionalSurchargeName = checkPriceResult.markUpDescription,
                                additionalSurchargeValue = checkPriceResult.markUpValue,
                                currencyDisplay = toCurrencyLabel(checkPriceResult.currency),
                                currencyForRequest = checkPriceResult.currency,
                                distanceInKm = checkPriceResult.distance.value / 1000.0
                            )
                            // The fare and surcharge are turned into strings for the
                            // PaymentRequest fields, and the currency code becomes its
                            // checkoutCurrencyCode. The tax pair travels separately as a
                            // ServiceTaxCharge.
                            return Quadruple(
                                checkPriceResult.fare.toString(),
                                checkPriceResult.surcharge.toString(),
                                checkPriceResult.currency,
                                bookingFare,
                                ServiceTaxCharge(
                                    checkPriceResult.serviceTax,
                                    checkPriceResult.serviceTaxPercent
                                )
                            )
                        }

                        is CheckPriceResult.Error -> {
                            log(
                                tag = "PaymentRequestConverter",
                                message = "CheckPrice failed: ${checkPriceResult.returnDesc}, using fallback values"
                            )
                            return Quadruple("", "", "", FareCalculator.BookingFare(null, null, null, null, null, null, null), null)
                        }
                    }
                },
                onFailure = { error ->
                    // The lower layers hand a cancelled call back as a failed Result.
                    if (error is CancellationException) throw error
                    log(
                        tag = "PaymentRequestConverter",
                        message = "CheckPrice exception: ${error.message}, using fallback values"
                    )
                    return Quadruple("", "", "", FareCalculator.BookingFare(null, null, null, null, null, null, null), null)
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(
                tag = "PaymentRequestConverter",
                message = "Unexpected error in CheckPrice: ${e.message}, using fallback values"
            )
            return Quadruple("", "", "", FareCalculator.BookingFare(null, null, null, null, null, null, null), null)
        }
    }

    /**
     * Convert BookingInput to PaymentRequest with CheckPrice integration
     * This is a suspend function that converts UI data types into data layer models
     * with pricing from CheckPrice API
     * Returns Pair<BookingFare, PaymentRequest>
     */
    suspend fun convertToPaymentRequest(bookingInput: BookingInput): Pair<FareCalculator.BookingFare, PaymentRequest> {
        val tz = TimeZone.currentSystemDefault()
        // A chosen date-time string takes priority over the booking type. Without one, an
        // IMMEDIATE booking uses nowPlusMinutes(5) and any other type uses nowPlusMinutes(30).
        // LocalDateTime.parse throws on a malformed string, and this function has no try around
        // it.
        val pickupTime: LocalDateTime = when {
            bookingInput.bookingTypeInput?.dateTimeSelected != null ->
                LocalDateTime.parse(bookingInput.bookingTypeInput!!.dateTimeSelected!!)
            bookingInput.bookingTypeInput?.bookingType == BookingType.IMMEDIATE ->
                nowPlusMinutes(5)
            else ->
                nowPlusMinutes(30)
        }
        // dropoffTime and myTime are offset from pickupTime by 5 and 45 minutes. duration chains
        // another 5 onto myTime, giving a 50-minute offset from pickup in total.
        val dropoffTime: LocalDateTime = addMinutes(pickupTime, 5)
        val myTime: LocalDateTime = addMinutes(pickupTime, 45)
        val duration: LocalDateTime = addMinutes(myTime, 5)

        // Format times for API
        val pickupTimeStr = pickupTime.toIsoDateTime()
        // The ISO strings and the simple time strings are all derived from the same pickup value,
        // so they stay consistent with travelDate.
        val dropoffTimeStr = dropoffTime.toIsoDateTime()
        val pickupTimeSimple = pickupTime.toTimeString()
        val dropoffTimeSimple = dropoffTime.toTimeString()
        val myTimeStr = myTime.toIsoDateTime()
        val durationStr = duration.toIsoDateTime()

        // Vehicle type and zone ids for CheckPrice API
        val vehicleTypeId =
            when (bookingInput.taxiCountry) {
                // The when has no else branch, so it must list every TaxiCountry. The id also
                // depends on the staging flag in RideBooking.config, and adding a country needs a
                // branch here as well as in resolveCurrency.
                TaxiCountry.SG_TAXI -> if (RideBooking.config.isStaging) 80 else 129
                TaxiCountry.MY_TAXI -> if (RideBooking.config.isStaging) 88 else 136
            }

        // The same zone ids are sent to CheckPrice and placed in the PaymentRequest.
        val fromZoneId = "-1"

        val toZoneId = "-1"

        // Extract phone number and country code from user input
        val userPhone = bookingInput.phoneNumber ?: ""
        // A number starting with "+" never matches the bare "65" or "60" checks, so both forms are
        // detected. Anything else, including an empty phone, falls back to "65" and keeps the
        // number as entered.
        val countryCode = when {
            userPhone.startsWith("65") -> "65"
            userPhone.startsWith("+65") -> "65"
            userPhone.startsWith("60") -> "60"
            userPhone.startsWith("+60") -> "60"
            else -> "65" // Default to Singapore
        }
        
        // Remove country code from phone number if present
        val cleanPhoneNumber = when {
            // These branches must stay in the same order as the country-code checks above. For
            // example, "6012345" gives country code "60" and local number "12345".
            userPhone.startsWith("65") -> userPhone.removePrefix("65")
            userPhone.startsWith("+65") -> userPhone.removePrefix("+65")
            userPhone.startsWith("60") -> userPhone.removePrefix("60")
            userPhone.startsWith("+60") -> userPhone.removePrefix("+60")
            else -> userPhone
        }

        // Get fare breakdown and service tax using CheckPrice API
        val (serviceFee, appSurcharge, currencyCode, bookingFare, serviceTaxCharge) = getFareBreakdownFromCheckPrice(
            bookingInput = bookingInput,
            countryCode = countryCode,
            phoneNumber = cleanPhoneNumber,
            bookingDate = pickupTimeStr,
            vehicleTypeId = vehicleTypeId,
            fromZoneId = fromZoneId,
            toZoneId = toZoneId
        )

        log(
            "PaymentRequestConverter",
            "Creating PaymentRequest with user info - userName: ${bookingInput.userName}, phoneNumber: ${bookingInput.phoneNumber}"
        )

        // Uses the same empty-string fallback as the CheckPrice consumer, so both requests carry
        // identical names.
        val userName = bookingInput.userName ?: ""

        // The request is built even when pricing fell back, leaving serviceFee, appSurcharge and
        // checkoutCurrencyCode empty and the tax fields null. The positional arguments carry
        // myTimeStr twice, then the simple pickup and drop-off times, durationStr and the ISO
        // pickup and drop-off strings, in that order.
        val paymentRequest = PaymentRequest(
            consumerInfo = ConsumerInfo(
                userName = userName,
                email = null,
                countryCode = countryCode,
                phoneNumber = cleanPhoneNumber
            ),
            breakdownType = "Shuttle",
            breakdownService = "Cross Border Taxi",
            pickUpLocation = bookingInput.pickupLocation?.name ?: "",
            pickUpLocationLat = "${bookingInput.pickupLocation?.lat ?: 0.0}",
            pickUpLocationLng = "${bookingInput.pickupLocation?.lng ?: 0.0}",
            dropOffLocation = bookingInput.dropOffLocation?.name ?: "",
            dropOffLocationLat = "${bookingInput.dropOffLocation?.lat ?: 0.0}",
            dropOffLocationLng = "${bookingInput.dropOffLocation?.lng ?: 0.0}",
            jobPrice = serviceFee,
            surcharge = appSurcharge,
            serviceTax = serviceTaxCharge?.serviceTax,
            serviceTaxPercent = serviceTaxCharge?.serviceTaxPercent,
            scheduledTimestamp = pickupTimeStr,
            paymentType = "MPP",
            packageSize = "1",
            vehicleType = "Taxi",
            dropOffTimestamp = myTimeStr,
            timeSlotStartTime = pickupTimeSimple,
            timeSlotEndTime = dropoffTimeSimple,
            dropOffStartTimestamp = myTimeStr,
            dropOffEndTimestamp = durationStr,
            pickUpStartTimestamp = pickupTimeStr,
            pickUpEndTimestamp = dropoffTimeStr,
            zoneID = vehicleTypeId,
            pickUpStopID = fromZoneId,
            dropOffStopID = toZoneId,
            planAutomatically = false,
            currency = currencyCode
        )

        // The returned fare is the one from the pricing step, so after a fallback all of its
        // fields are null and callers must handle that.
        return Pair(bookingFare, paymentRequest)
    }

    /**
     * Holds five values in order, and convertToPaymentRequest destructures them in that same
     * order: fee, surcharge, currency, fare, tax.
     */
    data class Quadruple<A, B, C, D, E>(val first: A, val second: B, val third: C, val fourth: D, val fifth: E)

    /**
     * Null as a whole on every fallback path. When pricing succeeds, each field carries whatever
     * the CheckPrice result held.
     */
    data class ServiceTaxCharge(
        val serviceTax: Double?, 
        val serviceTaxPercent: Double?
    )
}
