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
            returnDesc = message ?: "Unknown error",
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
                    returnDesc = message ?: "Success",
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
    val pickupTimeStamp = timeline?.pickUp.parseInstant()
        ?: pickUpTimestamp.parseInstant()

    // Try complete timestamp, else derive it from pickup time plus duration
    val completeTimeStamp = timeline?.complete.parseInstant()
        ?: (pickupTimeStamp?.let { pickup ->
            duration?.let { duration ->
                if (duration.value > 0) Instant.fromEpochSeconds(pickup.epochSeconds + duration.value) else null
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
        breakdownService = breakdownService,
        vehicleType = vehicleType,
        packageSize = packageSize,
        pickUpTimestamp = pickupTimeStamp,
        etaDropOffTimestamp = completeTimeStamp,
        paymentType = paymentType,
        externalRefNo = externalRefNo,
        remarks = remarks,
        deliveryFeeCollection = deliveryFeeCollection,
        timeline = timeline?.toTimeline(),
        driver = driver?.toDriver(),
        cancelReason = cancelReason,
        orderStatus = orderStatus,
        shareUrl = shareUrl,
        distance = distance?.toDistance(),
        duration = duration?.toDuration(),
        optimiseRoute = optimiseRoute,
        pickupTimeSlot = pickupTimeSlot,
        isOnDemandRolloverAdvance = isOnDemandRolloverAdvance,
        pickUpRolloverWindow = pickUpRolloverWindow,
        dropOffRolloverWindow = dropOffRolloverWindow,
        isNoPayment = isNoPayment,
        isCustomPrice = isCustomPrice,
        customDeliveryFee = customDeliveryFee,
        currency = FareCalculator.toDisplayCurrency(currency),
        status = status,
        timestamp = timestamp.parseInstant(),
        message = message,
        paymentStatus = paymentStatus,
        refundAmount = refundAmount?.roundToInt()?.toString(),
        jobPrice = jobPrice,
        surcharge = surcharge,
        serviceTax = serviceTax,
        totalAmount = totalAmount,
        returnTrip = returnTrip,
        returnTimestamp = returnTimestamp,
        companyName = companyName,
        discount = discount,
    )
}

/**
 * Each timeline reference is parsed into an instant on its own.
 */
fun TimelineDto.toTimeline() = Timeline(
    create = create.parseInstant(),
    assign = assign.parseInstant(),
    pickUp = pickUp.parseInstant(),
    complete = complete.parseInstant(),
    cancel = cancel.parseInstant()
)

/**
 * Copies the driver fields and maps the nested vehicle only when one is present.
 */
fun DriverDto.toDriver() = Driver(
    latitude = latitude,
    longitude = longitude,
    vehicle = vehicle?.toVehicle(),
    name = name,
    countryCode = countryCode,
    phoneNumber = phoneNumber,
    avatar = profileImageURL,
    operator = operator
)

fun VehicleDto.toVehicle() = Vehicle(
    vehicleId = vehicleId,
    vehicleType = vehicleType,
    brand = brand,
    model = model,
    capacity = capacity
)

/**
 * Each point is mapped together with its contact person, which this receiver type requires to be
 * non-null.
 */
fun PointDto.toPoint() = Point(
    address = address,
    latitude = latitude,
    longitude = longitude,
    contactPerson = contactPerson.toContactPerson(),
    type = type,
    instruction = instruction
)

fun ContactPersonDto.toContactPerson() = ContactPerson(
    name = name,
    countryCode = countryCode,
    phoneNumber = phoneNumber
)

fun DistanceDto.toDistance() = Distance(
    text = text,
    value = value
)

/**
 * Kept unchanged; toBookingDetails adds valueAlt to epoch seconds to derive a missing completion
 * time.
 */
fun DurationDto.toDuration() = Duration(
    text = text,
    value = value
)

// The server's time strings, parsed the same way as everywhere else (null when absent or invalid).
private fun String?.parseInstant(): Instant? = parseInstant(this)
