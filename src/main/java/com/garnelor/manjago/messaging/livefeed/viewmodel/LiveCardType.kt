/*
 * Maps live card kinds to integer codes; unknown codes make fromValue throw.
 */
package com.garnelor.manjago.messaging.livefeed.viewmodel

enum class LiveCardType(val value: Int) {
    LiveCard(0),
    Placeholder(1);

    companion object {
        fun fromValue(value: Int): LiveCardType = values().first { it.value == value }
    }
}
