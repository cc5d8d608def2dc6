/*
 * Decodes the reply from a token request, in which only ReturnCode and ReturnDesc are required.
 * The token fields default to null when they are absent.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    @SerialName("AccessToken")
    val accessToken: String? = null,

    @SerialName("TokenType")
    val tokenType: String? = null,

    @SerialName("ExpiresIn")
    val expiresIn: Long? = null,

    @SerialName("ReturnDesc")
    val returnDesc: String,

    @SerialName("ReturnCode")
    val returnCode: Int
) {
    /**
     * Only an exact 200 counts as success, so any other code, including other 2xx values, makes
     * accessTokenOrNull return null.
     */
    fun isSuccess(): Boolean = returnCode == 200

    /** The access token, or null when the response is not a success. */
    fun accessTokenOrNull(): String? = if (isSuccess()) accessToken else null

    fun getBearerToken(): String? = accessTokenOrNull()

    fun getTokenTypeName(): String? = tokenType

    fun getExpiresInSeconds(): Long? = expiresIn

    fun getReturnDescription(): String = returnDesc
}
