/*
 * Holds one price quote decoded from JSON by kotlinx.serialization, where each property reads the
 * PascalCase key named in its @SerialName instead of its Kotlin name. The pick-up and drop-off
 * locations each carry an id, an optional uuid, a name and coordinates, and the nested Price
 * object is decoded into PriceDetail by that type's own serializer.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, decoding fails if a key is missing for a property that has no
 * default value. Properties given = null may be absent from the JSON. TelegramChannelId and
 * WhatsappGroupId accept null but have no default, so those keys must still appear.
 */
@Serializable
data class PriceResult(
    @SerialName("BreakdownType") val breakdownType: String,
    @SerialName("BreakdownService") val breakdownService: String,
    @SerialName("ZoneId") val zoneId: Int,
    @SerialName("ZoneUuid") val zoneUuid: String,
    @SerialName("ZoneName") val zoneName: String,
    @SerialName("DeliveryZoneId") val deliveryZoneId: Int? = null,
    @SerialName("Currency") val currency: String,
    @SerialName("PickUpLocationId") val pickUpLocationId: Int,
    @SerialName("PickUpLocationUuid") val pickUpLocationUuid: String? = null,
    @SerialName("PickUpLocation") val pickUpLocation: String,
    @SerialName("PickUpLocationLat") val pickUpLocationLat: Double,
    @SerialName("PickUpLocationLng") val pickUpLocationLng: Double,
    @SerialName("DropOffLocationId") val dropOffLocationId: Int,
    @SerialName("DropOffLocationUuid") val dropOffLocationUuid: String? = null,
    @SerialName("DropOffLocation") val dropOffLocation: String,
    @SerialName("DropOffLocationLat") val dropOffLocationLat: Double,
    @SerialName("DropOffLocationLng") val dropOffLocationLng: Double,
    @SerialName("DepartureTimestamp") val departureTimestamp: String,
    @SerialName("ReturnTrip") val returnTrip: Boolean,
    @SerialName("ReturnTimestamp") val returnTimestamp: String? = null,
    @SerialName("PaymentType") val paymentType: String,
    @SerialName("PackageSize") val packageSize: Int,
    @SerialName("VehicleType") val vehicleType: String,
    @SerialName("VehicleDisplayType") val vehicleDisplayType: String,
    @SerialName("CompanyName") val companyName: String? = null,
    @SerialName("Price") val price: PriceDetail,
    @SerialName("SendOrderNotification") val sendOrderNotification: Boolean,
    @SerialName("TelegramChannelId") val telegramChannelId: String?,
    @SerialName("WhatsappGroupId") val whatsappGroupId: String?
)
