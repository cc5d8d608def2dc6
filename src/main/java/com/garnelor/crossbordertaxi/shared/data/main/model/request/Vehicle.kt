/*
 * Holds vehicle details where every field is nullable, so any may be absent.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class Vehicle(
    val vehicleId: String?,
    val vehicleType: String?,
    val brand: String?,
    val model: String?,
    val capacity: Int?
)
