/*
 * Asks for one page of trips, defaulting to status COMPLETED, page 1, 20 items.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class CompletedTripsRequest(
    val status: String = "COMPLETED",

    val pageNumber: Int = 1,

    val pageSize: Int = 20
)
