/*
 * Carries the OS type and app version sent when asking for the API version.
 */
package com.garnelor.manjago.messageapiversion.model

data class GetApiVersionRequestBody(
    val osType: String,
    val appVersion: String,
)
