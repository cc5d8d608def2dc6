/*
 * Immutable value for starting a chat; only spaceId may be null, every other field is required.
 */
package com.garnelor.manjago.directchat.model

data class ChatStartChatPostData(
    val deviceId: String,
    val userId: String,
    val botId: String,
    val spaceId: String?,
    val text: String,
    val transactionId: String,
    val language: String
)
