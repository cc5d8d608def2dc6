/*
 * Decoded search page with the total match count, page count, current page number and that page's
 * results.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response

import kotlinx.serialization.Serializable

@Serializable
data class OneMapSearchResponse(
    val found: Int,
    val totalNumPages: Int,
    val pageNum: Int,
    val results: List<OneMapSearchResult>,
)
