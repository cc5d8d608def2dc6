/*
 * Carries one booking submission: customer info, pickup and drop-off points, prices, schedule time
 * and zone, with service, payment, vehicle and currency fields preset to defaults.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

/**
 * Coordinates, charge, price and timestamp are strings, so numbers must be formatted before
 * construction.
 */
data class BookingRequest(
    val consumerInfo: ConsumerInfo,

    val breakdownType: String = "Shuttle",

    val breakdownService: String = "Cross Border Taxi",

    val pickUpLocation: String,

    val pickUpLocationLat: String,

    val pickUpLocationLng: String,

    val dropOffLocation: String,

    val dropOffLocationLat: String,

    val dropOffLocationLng: String,

    val charge: String,

    val jobPrice: String,

    val scheduledTimestamp: String,

    val paymentType: String = "CASH",

    val packageSize: String = "1",

    val vehicleType: String = "Taxi",

    val zoneId: Int,

    val planAutomatically: Boolean = false,

    val currency: String = "SGD",

    val deliveryFeeCollection: String = "Online Payment"
)
