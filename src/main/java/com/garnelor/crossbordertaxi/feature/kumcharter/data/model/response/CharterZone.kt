/*
 * Holds one charter zone decoded with kotlinx.serialization from JSON with PascalCase keys,
 * including its currency, optional stops and vehicles, and order-notification targets.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field from ZoneId to AccountId is missing. Absent lists and channel ids
 * decode as null, and an absent SendOrderNotification decodes as false.
 */
@Serializable
data class CharterZone(
    @SerialName("ZoneId")
    val zoneId: Int,
    @SerialName("ZoneUuid")
    val zoneUuid: String,
    @SerialName("ZoneName")
    val zoneName: String,
    @SerialName("ZoneCurrency")
    val zoneCurrency: String,
    @SerialName("DeliveryZoneId")
    val deliveryZoneId: Int,
    @SerialName("AccountId")
    val accountId: Int,
    @SerialName("StopLocations")
    val  stopLocations: List<StopLocation>? = null,
    @SerialName("Vehicles")
    val vehicles: List<Vehicle>? = null,
    @SerialName("SendOrderNotification")
    val sendOrderNotification: Boolean = false,
    @SerialName("TelegramChannelId")
    val telegramChannelId: String? = null,
    @SerialName("WhatsappGroupId")
    val whatsappGroupId: String? = null
)
