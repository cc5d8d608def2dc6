/*
 * What a share action sends: plain text, a media uri, or text with media.
 */
package com.garnelor.functionalscreen.model

enum class ShareType(val value: String) {
    text("text"),
    uri("uri"),
    textAndMedia("textAndMedia");

    companion object {
        /** An unknown or empty share type is shared as text. */
        fun getShareType(value: String): ShareType = entries.firstOrNull { it.value == value } ?: text
    }
}
