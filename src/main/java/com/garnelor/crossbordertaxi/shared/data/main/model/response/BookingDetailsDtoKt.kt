/*
 * Maps a booking-details response into the app's domain models and wraps the outcome as a success
 * or an error result. toBookingDetailsResult is the entry point: it checks the status, then calls
 * toBookingDetails. That function validates the order id, resolves the pickup and completion
 * instants, and hands nested objects (timeline, driver, points, distance, duration) to the small
 * per-type mappers below. Timestamp strings are turned into instants with parseInstant throughout.
 */
@file:JvmName("BookingDetailsDtoKt")

package com.garnelor.crossbordertaxi.shared.data.main.model.response

import com.garnelor.crossbordertaxi.feature.crossborder.utils.FareCalculator
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ContactPerson
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Distance
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Driver
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Duration
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Point
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Timeline
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Vehicle
import com.garnelor.crossbordertaxi.shared.utils.parseInstant
import kotlinx.datetime.Instant
import kotlin.math.roundToInt

// DTO to Domain Model Mapping Functions

/**
 * Convert BookingDetailsResponseDto to Result type
 */
fun BookingDetailsResponseDto.toBookingDetailsResult(): BookingDetailsResult {
    // Any status other than 200, including a missing one, is an error, and a null status is
    // reported as 500, so a body with neither status nor message gives Error("Unknown error",
    // 500).
    return when {
        status != 200 -> BookingDetailsResult.Error(
            returnDesc = messageValue ?: "Unknown error",
            returnCode = status ?: 500
        )
        else -> {
            val details = toBookingDetails()
            // A 200 reply still needs a usable order id, and toBookingDetails returns null when it
            // has none.
            if (details != null) {
                // Status is known to be 200 here, so a success always carries code 200 with the
                // server message or "Success".
                BookingDetailsResult.Success(
                    bookingDetails = details,
                    returnDesc = messageValue ?: "Success",
                    returnCode = status
                )
            } else {
                // A 200 reply whose order id is null, zero or negative is turned into a 400 error.
                BookingDetailsResult.Error(
                    returnDesc = "Invalid response data - missing required fields",
                    returnCode = 400
                )
            }
        }
    }
}

/**
 * Convert DTO to BookingDetails model, or null when the order id is missing or not positive
 */
fun BookingDetailsResponseDto.toBookingDetails(): BookingDetails? {
    // Validate required fields
    if (orderId == null || orderId <= 0) return null

    // Try multiple timestamp sources for pickup time
    val pickupTimeStamp = timelineValue?.pickUpRef.parseInstant()
        ?: pickUpTimestamp.parseInstant()

    // Try complete timestamp, else derive it from pickup time plus duration
    val completeTimeStamp = timelineValue?.completeRef.parseInstant()
        ?: (pickupTimeStamp?.let { pickup ->
            durationValue?.let { duration ->
                if (duration.valueAlt > 0) Instant.fromEpochSeconds(pickup.epochSeconds + duration.valueAlt) else null
            }
        })

    // The guard above ensures orderId is non-null and positive. With no completion reference, a
    // pickup at epoch second 1000 and a duration value of 600 give a completion at epoch second
    // 1600, while a zero or negative duration leaves it null. The refund is rounded to a whole
    // number before it becomes text, so 12.5 becomes "13".
    return BookingDetails(
        orderId = orderId!!,
        points = points?.map { it.toPoint() },
        breakdownType = breakdownType,
        breakdownServiceValue = breakdownServiceValue,
        vehicleTypeValue = vehicleTypeValue,
        packageSize = packageSize,
        pickUpTimestamp = pickupTimeStamp,
        completeTimestamp = completeTimeStamp,
        paymentType = paymentType,
        externalRefNoValue = externalRefNoValue,
        remarks = remarks,
        deliveryFeeCollectionValue = deliveryFeeCollectionValue,
        timelineValue = timelineValue?.toTimeline(),
        driverValue = driverValue?.toDriver(),
        cancelReason = cancelReason,
        orderStatus = orderStatus,
        shareUrl = shareUrl,
        distanceValue = distanceValue?.toDistance(),
        durationValue = durationValue?.toDuration(),
        optimiseRoute = optimiseRoute,
        pickupTimeSlot = pickupTimeSlot,
        isOnDemandRolloverAdvanceValue = isOnDemandRolloverAdvanceValue,
        pickUpRolloverWindow = pickUpRolloverWindow,
        dropOffRolloverWindow = dropOffRolloverWindow,
        isNoPaymentValue = isNoPaymentValue,
        isCustomPriceValue = isCustomPriceValue,
        customDeliveryFee = customDeliveryFee,
        currency = FareCalculator.toDisplayCurrency(currency),
        status = status,
        timestampValue = timestampValue.parseInstant(),
        messageValue = messageValue,
        paymentStatusValue = paymentStatusValue,
        refundAmountValue = refundAmountValue?.roundToInt().toString(),
        jobPriceValue = jobPriceValue,
        surchargeValue = surchargeValue,
        serviceTaxValue = serviceTaxValue,
        totalAmountValue = totalAmountValue,
        returnTripValue = returnTripValue,
        returnTimestampValue = returnTimestampValue,
        companyNameValue = companyNameValue,
        discountValue = discountValue,
    )
}

/**
 * Each timeline reference is parsed into an instant on its own.
 */
fun TimelineDto.toTimeline() = Timeline(
    createRef = createRef.parseInstant(),
    assignRef = assignRef.parseInstant(),
    pickUpRef = pickUpRef.parseInstant(),
    completeRef = completeRef.parseInstant(),
    cancelRef = cancelRef.parseInstant()
)

/**
 * Copies the driver fields and maps the nested vehicle only when one is present.
 */
fun DriverDto.toDriver() = Driver(
    latitude = readLatitude,
    longitude = readLongitude,
    vehicle = readVehicle?.toVehicle(),
    name = readName,
    countryCode = readCountryCode,
    phoneNumber = readPhoneNumber,
    profileImageUrl = readProfileImageUrl,
    operator = readOperator
)

fun VehicleDto.toVehicle() = Vehicle(
    vehicleId = vehicleIdValue,
    vehicleType = vehicleTypeValue,
    brand = brandValue,
    model = modelValue,
    capacity = capacityValue
)

/**
 * Each point is mapped together with its contact person, which this receiver type requires to be
 * non-null.
 */
fun PointDto.toPoint() = Point(
    addressValue = addressValue,
    latitudeValue = latitudeValue,
    longitudeValue = longitudeValue,
    contactPersonValue = contactPersonValue.toContactPerson(),
    typeValue = typeValue,
    instructionValue = instructionValue
)

fun ContactPersonDto.toContactPerson() = ContactPerson(
    nameValue = nameValue,
    countryCodeValue = countryCodeValue,
    phoneNumberValue = phoneNumberValue
)

fun DistanceDto.toDistance() = Distance(
    readText = readText,
    readValue = readValue
)

/**
 * Kept unchanged; toBookingDetails adds valueAlt to epoch seconds to derive a missing completion
 * time.
 */
fun DurationDto.toDuration() = Duration(
    textAlt = textAlt,
    valueAlt = valueAlt
)
