/*
 * Holds a driver's position, vehicle, contact details, avatar and operator, all nullable so any
 * may be absent.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class Driver(
    val latitude: Double?,
    val longitude: Double?,
    val vehicle: Vehicle?,
    val name: String?,
    val countryCode: String?,
    val phoneNumber: String?,
    val avatar: String?,
    val operator: String?,
)
