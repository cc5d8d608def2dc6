/*
 * Holds the result of an active detailed trip lookup: the trips with a status description and
 * code, or an error description and code.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

sealed class ActiveDetailedTripResult {
    data class Success(val detailedTrips: List<DetailedTripInfo>, val returnDesc: String, val returnCode: Int) : ActiveDetailedTripResult()
    data class Error(val returnDesc: String, val returnCode: Int) : ActiveDetailedTripResult()
}
