/*
 * Integer-coded shortcut kinds, each decoded from its code by fromValue.
 */
package com.garnelor.manjago.messaging.livefeed.viewmodel

enum class ShortcutType(val value: Int) {
    Shortcut(0),
    Add(1),
    Placeholder(2),
    NewUserSpecialCard(3),
    NewUserSpecialCardViewOnly(4);


    companion object {
        /**
         * Throws NoSuchElementException when no constant carries the given code.
         */
        fun fromValue(value: Int): ShortcutType =
            values().first { it.value == value }
    }
}
