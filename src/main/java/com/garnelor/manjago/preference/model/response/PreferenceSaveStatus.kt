/*
 * Carries a save response's success flag, optional message and untyped data, mapped from JSON
 * keys.
 */
package com.garnelor.manjago.preference.model.response

import com.google.api.client.util.Key

data class PreferenceSaveStatus(
    @Key("success") val success: Boolean,
    @Key("message") val message: String?,
    @Key("data") val data: Any?
)
