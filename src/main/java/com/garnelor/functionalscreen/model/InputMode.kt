/*
 * The state an input field shows: normal, valid or invalid (as the server or validation reports
 * it in the text field's "mode").
 */
package com.garnelor.functionalscreen.model

enum class InputMode(val value: String) {
    NORMAL("normal"),
    VALID("valid"),
    INVALID("invalid");

    companion object Shared {
        /** A null or unknown mode is NORMAL. */
        fun getMode(mode: String?): InputMode = entries.firstOrNull { it.value == mode } ?: NORMAL
    }
}
