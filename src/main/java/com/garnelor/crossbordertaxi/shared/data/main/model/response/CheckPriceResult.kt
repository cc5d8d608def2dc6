/*
 * Models a price check outcome as a sealed hierarchy, so a `when` over it is exhaustive with only
 * the two cases below.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

/**
 * Result of a price check: either [Success] or [Error].
 */
sealed class CheckPriceResult {
    /**
     * Required fields are total, surcharge, fare, currency and sendOrderNotification; tax,
     * discount and mark-up fields are nullable with no default and must be passed, while zone,
     * vehicle, payment, breakdown and channel fields default to null.
     */
    data class Success(
        val distance: CheckPriceDistance,
        val duration: CheckPriceDuration,
        val total: Double,
        val serviceTax: Double?,
        val serviceTaxPercent: Double?,
        val discount: Double?,
        val surcharge: Double,
        val fare: Double,
        val currency: String,
        val fareBeforeMarkUp: Double?,
        val markUpType: String?,
        val markUpValue: Double?,
        val markUpDescription: String?,
        val zoneId: Int? = null,
        val deliveryZoneId: Int? = null,
        val packageSize: Int? = null,
        val vehicleType: String? = null,
        val vehicleDisplayType: String? = null,
        val paymentType: String? = null,
        val surchargeBreakdown: List<SurchargeBreakdownItem>? = null,
        val sendOrderNotification: Boolean,
        val telegramChannelId: String? = null,
        val whatsappGroupId: String? = null
    ) : CheckPriceResult()

    /**
     * Both returnCode and returnDesc must be supplied; message defaults to null.
     */
    data class Error(
        val returnDesc: String,
        val returnCode: Int,
        val message: String? = null
    ) : CheckPriceResult()
}
