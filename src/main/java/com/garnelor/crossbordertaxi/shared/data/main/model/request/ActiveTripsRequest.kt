package com.garnelor.crossbordertaxi.shared.data.main.model.request

/**
 * Parameters for requesting active trips.
 *
 * status: default NEW
 * pageNumber: default 1
 * pageSize: default 50
 */
data class ActiveTripsRequest(
    val status: String = "NEW",
    val pageNumber: Int = 1,
    val pageSize: Int = 50
)
