/*
 * Turns a decoded trips reply into a TripsResult, where codes 200 and 404 both become Success.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

fun TripsResponseDto.toTripsResult(): TripsResult = when (returnCode) {
    200 -> TripsResult.Success(
        jobs = list?.map { it.toJobInfo() } ?: emptyList(),
        returnDesc = returnDesc,
        returnCode = returnCode,
    )
    // This branch is the same as the 200 branch, so a 404 that still carries List has its jobs
    // mapped too.
    404 -> TripsResult.Success(
        jobs = list?.map { it.toJobInfo() } ?: emptyList(),
        returnDesc = returnDesc,
        returnCode = returnCode,
    )
    else -> TripsResult.Error(
        returnDesc = returnDesc,
        returnCode = returnCode,
    )
}
