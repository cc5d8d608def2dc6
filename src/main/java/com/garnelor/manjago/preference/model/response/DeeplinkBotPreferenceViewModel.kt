/*
 * Describes one row in a list of bot preferences, carrying the description, the bot's identity, a
 * preference name and its deeplink together.
 */
package com.garnelor.manjago.preference.model.response

data class DeeplinkBotPreferenceViewModel(val order: Int,
                                          val type: PreferenceViewModelType,
                                          val desc: String,
                                          val botId: String,
                                          val botName: String,
                                          val name: String,
                                          var deeplinkURL: String) {

    /**
     * Marks each row as a description, a bot name or a preference name entry.
     */
    enum class PreferenceViewModelType {
        DESC,
        BOT_NAME,
        PREFERENCE_NAME
    }
}
