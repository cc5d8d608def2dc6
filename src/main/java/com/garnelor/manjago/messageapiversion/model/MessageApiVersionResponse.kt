/*
 * Holds the version reply, where only apiVersion is never null.
 */
package com.garnelor.manjago.messageapiversion.model

data class MessageApiVersionResponse(
    val osType: String?,
    val appVersion: String?,
    val apiVersion: String,
)
