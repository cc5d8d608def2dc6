/*
 * Maps the lowercase action-type strings of chat actions to enum constants. fromValue returns null
 * for strings it does not know.
 */
package com.garnelor.manjago.directchat.modelview.base

import java.util.Locale

enum class ChatActionType(val value : String) {
    REPLY("reply"),
    OPEN_LINK("openlink"),
    PLACE_PICKER("placesearch"),
    ENABLE_PERMISSION("permission"),
    MENU_ACTION("menuaction"),
    NEWS_TOPIC_PICKER("newstopicpicker"),
    OAUTH2("oauth2"),
    VIEW_THREAD("viewthread");

    companion object {

        fun fromValue(value: String): ChatActionType? {
            for (type in ChatActionType.values()) {
                // The input is lowercased in the root locale, so "OpenLink" matches OPEN_LINK
                // whatever the device language.
                if (type.value == value.lowercase(Locale.ROOT)) {
                    return type
                }
            }
            return null
        }
    }
}
