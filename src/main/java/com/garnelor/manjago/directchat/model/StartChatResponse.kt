/*
 * Acknowledgement of starting a chat; spaceId may be null, unlike timestamp and ack.
 */
package com.garnelor.manjago.directchat.model

data class StartChatResponse(
    val timestamp: Long,
    val ack: Boolean,
    val spaceId: String?
)
