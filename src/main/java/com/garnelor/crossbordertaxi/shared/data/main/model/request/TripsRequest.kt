/*
 * Holds trip query filters and paging, defaulting to the first page of twenty.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class TripsRequest(
    val breakdownService: String? = null,
    val status: String = "",
    val pageNumber: Int = 1,
    val pageSize: Int = 20
)
