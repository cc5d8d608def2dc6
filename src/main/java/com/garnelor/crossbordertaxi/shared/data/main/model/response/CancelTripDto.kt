/*
 * Maps a cancel-trip response to a result that counts as successful only when the return code is
 * exactly 200.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

fun CancelTripResponseDto.toCancelTripResult(): CancelTripResult {
    return CancelTripResult(
        isSuccess = returnCode == 200,
        message = returnDesc,
        returnCode = returnCode
    )
}
