/*
 * Carries parameters for a paged booking-list query, defaulting to page 0 with ten per page.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class BookingListRequest(
    val userId: Int,
    val pageNumber: Int = 0,
    val pageSize: Int = 10,
    val breakdownType: String = "Shuttle",
    val status: String = "NEW"
)
