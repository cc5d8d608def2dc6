/*
 * A serializable place with required name and coordinates; description and country accept null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class BookingPlace(
    val name: String,
    val description: String?,
    val country: String?,
    val lat: Double,
    val lng: Double
)
