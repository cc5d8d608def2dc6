package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response

import kotlinx.serialization.Serializable

/**
 * Search result item from OneMap Search API.
 */
@Serializable
data class OneMapSearchResult(
    val SEARCHVAL: String,

    val X: String,

    val Y: String,

    val LATITUDE: String,

    val LONGITUDE: String,

    val ADDRESS: String,

    val POSTAL: String = "",

    val ROAD_NAME: String = "",

    val BUILDING: String = "",

    val BLK_NO: String = ""
)
