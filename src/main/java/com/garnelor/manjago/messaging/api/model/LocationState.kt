/*
 * The user's location update for context/user/location/save: the event, the travel state, the
 * location permission level and the fix.
 */
package com.garnelor.manjago.messaging.api.model

data class LocationState(
    val event: String,
    val state: String,
    val permission: String,
    val location: Location
)
