/*
 * Describes a channel; only tunedIn is mutable, so it can change in place.
 */
package com.garnelor.manjago.messaging.api.model

data class Channel(
    val id: String,
    val name: String,
    val description: String,
    val icon: String,
    var tunedIn: Boolean
)
