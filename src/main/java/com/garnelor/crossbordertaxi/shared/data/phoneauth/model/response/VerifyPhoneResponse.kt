/*
 * Serializable phone verification response with optional errorCode and expiresIn values.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response

import kotlinx.serialization.Serializable

@Serializable
class VerifyPhoneResponse(
    val errorCode: String? = null,
    val expiresIn: Int? = null
)
