/*
 * Search input: returnGeom and getAddrDetails default to "Y", and pageNum defaults to 1.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.request

import kotlinx.serialization.Serializable

@Serializable
data class OneMapSearchRequest(
    val searchVal: String,
    val returnGeom: String = "Y",
    val getAddrDetails: String = "Y",
    val pageNum: Int = 1
)
