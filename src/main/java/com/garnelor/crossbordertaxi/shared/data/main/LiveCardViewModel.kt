/*
 * Immutable value types holding the text for one job: pickup and dropoff names, an instruction,
 * and optional advance datetime, driver details and ETA strings.
 */
package com.garnelor.crossbordertaxi.shared.data.main

/**
 * Advance, driver and eta may be null, and so may the driver's avatar; every other field is
 * required.
 */
data class LiveCardViewModel(
    val jobId: String,
    val pickupDropoff: PickupDropoff,
    val instruction: String,
    val advance: Advance?,
    val driver: Driver?,
    val eta: Eta?
){
    data class PickupDropoff(
        val pickupName: String,
        val dropoffName: String,
    )
    data class Driver(
        val name: String,
        val vehicleNumber : String,
        val vehicleModel: String,
        val avatar: String?
    )
    data class Advance(
        val datetime: String,
    )

    data class Eta(
        val etaTitle : String,
        val etaDisplay: String
    )
}
