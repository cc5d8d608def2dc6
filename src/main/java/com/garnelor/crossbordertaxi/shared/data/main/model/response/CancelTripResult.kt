/*
 * Plain cancel-trip outcome with no serialization annotations, holding a success flag, a message
 * and a return code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class CancelTripResult(
    val isSuccess: Boolean,
    val message: String,
    val returnCode: Int
)
