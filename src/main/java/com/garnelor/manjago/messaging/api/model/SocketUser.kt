/*
 * Identifies a user together with the device they connect from.
 */
package com.garnelor.manjago.messaging.api.model

data class SocketUser (

    // use Internal user id and device id
    val id: String,
    val deviceId: String
)
