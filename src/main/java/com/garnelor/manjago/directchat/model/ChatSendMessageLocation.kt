/*
 * Describes a chosen location by type, name, coordinates and id, with an optional city id.
 */
package com.garnelor.manjago.directchat.model

data class ChatSendMessageLocation(
    val type: String,
    val name: String,
    val lat: Double,
    val lng: Double,
    val id: String,
    val cityId: Int?
)
