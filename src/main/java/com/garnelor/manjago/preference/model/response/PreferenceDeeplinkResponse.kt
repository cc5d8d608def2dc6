/*
 * Top-level deeplink response: a description plus the preference groups for each bot.
 */
package com.garnelor.manjago.preference.model.response

data class PreferenceDeeplinkResponse(val desc: String,
                                      val botPreferences: List<PreferenceDeeplinkBot>)
