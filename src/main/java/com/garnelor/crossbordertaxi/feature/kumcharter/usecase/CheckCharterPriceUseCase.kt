/*
 * Prices a charter trip by converting the caller's request into the repository's PriceRequest,
 * fetching the price, and mapping the response to the shared CheckPriceResult. checkCharterPrice
 * only converts a shared CheckPriceRequest and delegates to checkPrice, so both entry points share
 * one repository path.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase

import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDistance
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDuration
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SurchargeBreakdownItem
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CheckCharterPriceUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, and the qualifier must match the name the
     * repository was registered under.
     */
    private val repository: KumCharterRepository by inject(named("kumcharter_repository"))

    suspend fun checkPrice(request: PriceRequest): Result<CheckPriceResult> {
        // The user id is always the literal "1". A failed Result skips the map, so only successful
        // responses are converted.
        return repository.getPrice("1", request)
            .map { response -> response.toCheckPriceResult() }
    }

    suspend fun checkCharterPrice(request: CheckPriceRequest): Result<CheckPriceResult> {
        return checkPrice(request.toPriceRequest())
    }
}

private val MALAYSIA_ZONE: TimeZone = TimeZone.of("Asia/Kuala_Lumpur")

/**
 * Returns an Error both when the response reports failure and when it holds no result, so callers
 * only need to branch on the result type. Only the first price result is used.
 */
fun PriceResponse.toCheckPriceResult(): CheckPriceResult {
    if (!isSuccess) {
        return CheckPriceResult.Error(statusDesc, statusCode, statusDesc)
    }
    val priceResult = results?.firstOrNull()
        ?: return CheckPriceResult.Error(statusDesc, statusCode, "No price result")
    val detail = priceResult.price
    // Distance is in kilometres; durations between 1 and 9999 are minutes and become seconds.
    val distanceMeters = (detail.distance * 1000).toInt().coerceAtLeast(0)
    val durationValue = if (detail.duration in 1..9999) detail.duration * 60 else detail.duration
    return CheckPriceResult.Success(
        distance = CheckPriceDistance("${detail.distance} km", distanceMeters),
        duration = CheckPriceDuration("${durationValue / 60} min", durationValue),
        total = detail.netPrice,
        serviceTax = detail.serviceTax,
        serviceTaxPercent = detail.serviceTaxPercent,
        discount = detail.discount,
        surcharge = detail.surchargeAmount,
        fare = detail.price,
        currency = priceResult.currency,
        fareBeforeMarkUp = null,
        markUpType = null,
        markUpValue = null,
        markUpDescription = null,
        zoneId = priceResult.zoneId,
        deliveryZoneId = priceResult.deliveryZoneId,
        packageSize = priceResult.packageSize,
        vehicleType = priceResult.vehicleType,
        vehicleDisplayType = priceResult.vehicleDisplayType,
        paymentType = priceResult.paymentType,
        surchargeBreakdown = detail.surcharges?.map { SurchargeBreakdownItem(it.surchargeName, it.surchargeAmount.toInt()) },
        sendOrderNotification = priceResult.sendOrderNotification,
        telegramChannelId = priceResult.telegramChannelId,
        whatsappGroupId = priceResult.whatsappGroupId
    )
}

/**
 * An unparseable scheduled time becomes 0, missing stop ids become "0", and a non-numeric vehicle
 * type becomes 0. The zone comes from KumCharterApiUtil.
 */
fun CheckPriceRequest.toPriceRequest(): PriceRequest {
    val scheduled = parseEpochMillis(scheduledTimestamp) ?: 0L
    val returnMillis = if (returnTrip && returnTimestamp != null) parseEpochMillis(returnTimestamp) else null
    return PriceRequest(
        zoneUuid = KumCharterApiUtil.zoneUuid,
        pickUpStopUuid = pickUpStopID.orEmpty().ifEmpty { "0" },
        dropOffStopUuid = dropOffStopID.orEmpty().ifEmpty { "0" },
        departureTimestamp = scheduled,
        returnTrip = returnTrip,
        returnTimestamp = returnMillis,
        vehicleType = vehicleType.toIntOrNull() ?: 0,
        companyName = null
    )
}

// Parses an instant; when that fails, a local date-time in Malaysia time. Null if both fail.
private fun parseEpochMillis(text: String): Long? =
    runCatching { Instant.parse(text).toEpochMilliseconds() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text).toInstant(MALAYSIA_ZONE).toEpochMilliseconds() }.getOrNull()
