/*
 * A bot as the live feed lists it, with its icon.
 */
package com.garnelor.manjago.messaging.api.model

data class LivefeedBot(
    val id: String,
    val name: String,
    val logo: String
)
