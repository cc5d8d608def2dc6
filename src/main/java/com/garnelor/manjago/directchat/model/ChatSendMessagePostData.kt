/*
 * Immutable value holding one chat message to send; only payload may be null.
 */
package com.garnelor.manjago.directchat.model

data class ChatSendMessagePostData(
    val deviceId: String,
    val spaceId: String,
    val botId: String,
    val userId: String,
    val text: String,
    val payload: ChatSendMessagePayload?,
    val transactionId: String,
    val clientVersion: Int,
    val userGroup: String
)
