/*
 * Represents a driver ETA lookup as either Success, which carries the ETA info, or Error, which
 * carries only a code and a description.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

sealed class DriverEtaResult {
    data class Success(
        val driverEtaInfo: DriverEtaInfo,
        val returnDesc: String,
        val returnCode: Int
    ) : DriverEtaResult()

    data class Error(val returnDesc: String, val returnCode: Int) : DriverEtaResult()
}
