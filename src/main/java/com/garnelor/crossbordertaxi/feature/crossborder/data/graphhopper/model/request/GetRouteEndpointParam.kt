/*
 * Serializable route request parameters: two place strings and a profile, with format, locale and
 * elevation defaulting to json, en-US and false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request

import kotlinx.serialization.Serializable

@Serializable
data class GetRouteEndpointParam(

    val fromPlace: String,
    val toPlace: String,
    val profile: RoutingProfileType,
    val type: String = "json",
    val locale: String = "en-US",
    val elevation: Boolean = false,
)
