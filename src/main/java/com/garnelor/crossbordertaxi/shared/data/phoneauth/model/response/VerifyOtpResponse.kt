/*
 * Serializable response for OTP verification, holding an optional errorCode.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response

import kotlinx.serialization.Serializable

@Serializable
class VerifyOtpResponse(
    val errorCode: String? = null
)
