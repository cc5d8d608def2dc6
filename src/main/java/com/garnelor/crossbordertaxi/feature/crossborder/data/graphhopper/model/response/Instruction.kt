/*
 * Holds one routing instruction decoded from a GraphHopper JSON response with
 * kotlinx.serialization.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so missing JSON keys decode as null instead of failing;
 * street_name matches its JSON key verbatim.
 */
@Serializable
data class Instruction(
    val distance: Double? = null,
    val heading: Double? = null,
    val sign: Int? = null,
    val interval: List<Int>? = null,
    val text: String? = null,
    val time: Long? = null,
    val street_name: String? = null,
)
