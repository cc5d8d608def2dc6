/*
 * Declares the nullable, defaulted hints, info and paths fields used to deserialize a GraphHopper
 * route response.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response

import kotlinx.serialization.Serializable

@Serializable
data class RouteEndpoint(
    val hints: Hints? = null,
    val info: Info? = null,
    val paths: List<Path>? = null
)
