/*
 * Carries a click-action reply as an acknowledgement flag and a numeric timestamp.
 */
package com.garnelor.manjago.directchat.model

data class ChatClickActionResponse(
        val ack: Boolean,
        val timestamp: Long
)
