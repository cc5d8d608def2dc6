/*
 * Maps the lowercase content-type strings of chat messages to enum constants. fromValue returns
 * null for any unknown string.
 */
package com.garnelor.manjago.directchat.modelview.base

import java.util.Locale

enum class ChatContentType(val value: String) {
    TEXT("text"),
    WEB("web"),
    CAROUSEL("carousel"),
    ITEM_PICKER("itempicker"),
    DATE_PICKER("datepicker"),
    DATE_TIME_PICKER("datetimepicker"),
    TIME_PICKER("timepicker"),
    THREAD("thread"),
    RICH_CONTENT("richcontent"),
    LINEAR_LAYOUT("linearlayout");

    companion object {

        fun fromValue(value: String): ChatContentType? {
            for (type in ChatContentType.values()) {
                // Matching ignores case: "ItemPicker" lowercases to "itempicker" in the root
                // locale and gives ITEM_PICKER.
                if (type.value == value.lowercase(Locale.ROOT)) {
                    return type
                }
            }
            return null
        }
    }
}
