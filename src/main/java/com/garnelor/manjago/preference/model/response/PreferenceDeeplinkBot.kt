/*
 * Groups a bot's id and name with the deeplinkable preferences it offers.
 */
package com.garnelor.manjago.preference.model.response

data class PreferenceDeeplinkBot(val botId: String,
                                 val botName: String,
                                 val preferences: List<PreferenceDeeplinkPreference>)
