/*
 * Deserializes the response's hints object; SerialName maps the dotted JSON keys, and each field
 * stays null when absent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Hints(
    @SerialName("visited_nodes.sum")
    val visited_nodes_sum: Int? = null,
    @SerialName("visited_nodes.average")
    val visited_nodes_average: Double? = null
)
