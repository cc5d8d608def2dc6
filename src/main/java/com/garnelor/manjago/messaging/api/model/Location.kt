/*
 * A position fix the app reports to the context engine: latitude, longitude and when it was taken.
 */
package com.garnelor.manjago.messaging.api.model

data class Location(
    val lat: Double,
    val lng: Double,
    val time: Long
)
