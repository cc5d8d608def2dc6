/*
 * Holds a date-time value string together with the format it is written in.
 */
package com.garnelor.manjago.directchat.model

data class ChatSendMessageDateTime(
        val value: String,
        val format: String
)
