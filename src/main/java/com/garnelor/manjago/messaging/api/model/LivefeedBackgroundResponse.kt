/*
 * Pairs a city id with an image, both kept as non-null strings.
 */
package com.garnelor.manjago.messaging.api.model

data class LivefeedBackgroundResponse(
    val cityId: String,
    val image: String
)
