/*
 * Gson maps the JSON keys token and vendor to apiToken and apiKeyVendor, while userId may be null.
 */
package com.garnelor.manjago.messaging.model

import com.google.gson.annotations.SerializedName

data class TokenMapping(val tokenMapping: Token) {

    data class Token(
        @SerializedName("token") val apiToken: String,
        @SerializedName("vendor") val apiKeyVendor: String,
        val userId: String?
    )
}
