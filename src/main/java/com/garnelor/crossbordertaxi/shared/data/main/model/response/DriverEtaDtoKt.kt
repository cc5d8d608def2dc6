/*
 * Turns a decoded ETA response into a Success or Error result, chosen by its status code, and
 * fills in fallback messages.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

/**
 * Extension function to convert DriverEtaResponseDto to DriverEtaResult
 */
fun DriverEtaResponseDto.toDriverEtaResult(): DriverEtaResult {
    // Only a code of exactly 200 counts as success; null or any other code, such as 201 or 404,
    // goes to the Error branch.
    return when (returnCode) {
        200 -> {
            val driverEtaInfo = DriverEtaInfo(
                etaTimestamp = etaTimestamp,
                locationLat = locationLat,
                locationLng = locationLng,
                status = status,
                polyline = polyline,
                congestions = congestions,
                bearing = bearing
            )

            DriverEtaResult.Success(
                driverEtaInfo = driverEtaInfo,
                returnDesc = returnDesc ?: "Success",
                returnCode = returnCode
            )
        }
        else -> {
            // A missing status code is reported as 500, and a missing message as "Unknown error".
            DriverEtaResult.Error(
                returnDesc = returnDesc ?: "Unknown error",
                returnCode = returnCode ?: 500
            )
        }
    }
}
