/*
 * Decodes one route path from a GraphHopper routing response with kotlinx.serialization; every
 * field is nullable and defaults to null, so missing JSON keys decode without error.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Property names match the JSON keys exactly, and legs and details stay raw JsonElement values, so
 * any shape they take decodes without a dedicated model.
 */
@Serializable
data class Path(
    val distance: Double? = null,
    val weight: Double? = null,
    val time: Long? = null,
    val transfers: Int? = null,
    val points_encoded: Boolean? = null,
    val bbox: List<Double>? = null,
    val points: String? = null,
    val instructions: List<Instruction>? = null,
    val legs: JsonElement? = null,
    val details: JsonElement? = null,
    val ascend: Double? = null,
    val descend: Double? = null,
    val snapped_waypoints: String? = null,
)
