/*
 * Holds the OAuth 2 state and code pair carried in a message payload.
 */
package com.garnelor.manjago.directchat.model

data class ChatSendMessageOauth2(
        val state: String,
        val code: String
)
