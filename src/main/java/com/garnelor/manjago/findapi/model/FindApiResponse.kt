/*
 * The config service's answer for one key (config/find/{key}): the key asked for and the value
 * the server holds for it.
 */
package com.garnelor.manjago.findapi.model

data class FindApiResponse(
    val key: String?,
    val value: String,
)
