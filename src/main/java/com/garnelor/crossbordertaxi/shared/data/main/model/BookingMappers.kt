/*
 * Turns the booking and price-check requests into the bodies the job-request API takes, and its
 * answers into the results the repository hands on: a booking answer names the new job request,
 * a price answer the fare, its parts and the trip's distance and time.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResponse
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDistance
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDuration
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a body missing any key still decodes. A missing JobRequestID gives
 * null, and a missing ReturnCode gives 0.
 */
@Serializable
data class BookingResponseDto(
    @SerialName("JobRequestID") val jobRequestId: Int? = null,
    @SerialName("ReturnDesc") val returnDesc: String? = null,
    @SerialName("ReturnCode") val returnCode: Int = 0
)

/**
 * Both request mappers use this, so booking and price-check bodies carry the same four consumer
 * fields.
 */
private fun ConsumerInfo.toDto() = ConsumerInfoDto(
    userName = userName, email = email, countryCode = countryCode, phoneNumber = phoneNumber
)

/**
 * A plain field-by-field copy with no conversion, so nulls pass through unchanged. A field added
 * to BookingRequest is not sent unless it is also added here. Only booking bodies carry charge,
 * jobPrice and deliveryFeeCollection.
 */
fun BookingRequest.toBookingRequestDto() = BookingRequestDto(
    consumerInfo = consumerInfo.toDto(),
    breakdownType = breakdownType,
    breakdownService = breakdownService,
    pickUpLocation = pickUpLocation,
    pickUpLocationLat = pickUpLocationLat,
    pickUpLocationLng = pickUpLocationLng,
    dropOffLocation = dropOffLocation,
    dropOffLocationLat = dropOffLocationLat,
    dropOffLocationLng = dropOffLocationLng,
    charge = charge,
    jobPrice = jobPrice,
    scheduledTimestamp = scheduledTimestamp,
    paymentType = paymentType,
    packageSize = packageSize,
    vehicleType = vehicleType,
    zoneId = zoneId,
    planAutomatically = planAutomatically,
    currency = currency,
    deliveryFeeCollection = deliveryFeeCollection
)

/**
 * Only a null ReturnDesc is replaced, with an empty string. The return code is copied unchecked,
 * so the caller must judge success from it, unlike the price mapping below.
 */
fun BookingResponseDto.toBookingResponse() = BookingResponse(
    jobRequestId = jobRequestId,
    returnDesc = returnDesc ?: "",
    returnCode = returnCode
)

/**
 * Unlike the booking body, this one carries the time-slot and pick-up or drop-off windows, plus
 * the zone and stop ids.
 */
fun CheckPriceRequest.toCheckPriceRequestDto() = CheckPriceRequestDto(
    consumerInfo = consumerInfo.toDto(),
    breakdownType = breakdownType,
    breakdownService = breakdownService,
    pickUpLocation = pickUpLocation,
    pickUpLocationLat = pickUpLocationLat,
    pickUpLocationLng = pickUpLocationLng,
    dropOffLocation = dropOffLocation,
    dropOffLocationLat = dropOffLocationLat,
    dropOffLocationLng = dropOffLocationLng,
    scheduledTimestamp = scheduledTimestamp,
    paymentType = paymentType,
    packageSize = packageSize,
    vehicleType = vehicleType,
    dropOffTimestamp = dropOffTimestamp,
    timeSlotStartTime = timeSlotStartTime,
    timeSlotEndTime = timeSlotEndTime,
    dropOffStartTimestamp = dropOffStartTimestamp,
    dropOffEndTimestamp = dropOffEndTimestamp,
    pickUpStartTimestamp = pickUpStartTimestamp,
    pickUpEndTimestamp = pickUpEndTimestamp,
    zoneID = zoneID,
    pickUpStopID = pickUpStopID,
    dropOffStopID = dropOffStopID,
    planAutomatically = planAutomatically,
    currency = currency
)

/**
 * Only exactly 200 counts as success. A 201 or any other code becomes an Error.
 */
fun CheckPriceResponseDto.toCheckPriceResult(): CheckPriceResult =
    if (ReturnCode != 200) {
        // A null description becomes "Unknown API error", so Error always has a readable text.
        CheckPriceResult.Error(returnDesc = ReturnDesc ?: "Unknown API error", returnCode = ReturnCode)
    } else {
        // A missing Distance or Duration becomes empty text and 0. For example, a null Distance
        // gives CheckPriceDistance("", 0). The other price fields are passed on as they came.
        CheckPriceResult.Success(
            distance = CheckPriceDistance(Distance?.Text ?: "", Distance?.Value ?: 0),
            duration = CheckPriceDuration(Duration?.Text ?: "", Duration?.Value ?: 0),
            total = Total,
            serviceTax = ServiceTax,
            serviceTaxPercent = ServiceTaxPercent,
            discount = Discount,
            surcharge = Surcharge,
            fare = Fare,
            currency = Currency,
            fareBeforeMarkUp = FareBeforeMarkUp,
            markUpType = MarkUpType,
            markUpValue = MarkUpValue,
            markUpDescription = MarkUpDescription,
            sendOrderNotification = SendOrderNotification,
            telegramChannelId = TelegramChannelId,
            whatsappGroupId = WhatsappGroupId
        )
    }
