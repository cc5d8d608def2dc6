/*
 * Wraps a single LatLng value as the only field of this data class.
 */
package com.garnelor.manjago.messaging.api.model

data class ListBotPost(
    val latLng: LatLng2
)
