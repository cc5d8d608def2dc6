package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Info(
    val copyrights: List<String>? = null,
    val took: Double? = null
)
