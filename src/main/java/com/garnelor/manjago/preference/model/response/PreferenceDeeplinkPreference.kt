/*
 * Pairs a preference's name with the deeplink URL that opens it.
 */
package com.garnelor.manjago.preference.model.response

data class PreferenceDeeplinkPreference(val name: String,
                                        val deeplinkURL: String)
