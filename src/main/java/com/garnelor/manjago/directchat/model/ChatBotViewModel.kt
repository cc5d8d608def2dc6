/*
 * Identifies a chat bot by id and name, with an optional avatar.
 */
package com.garnelor.manjago.directchat.model

data class ChatBotViewModel(
    val id: String,
    val name: String,
    val avatar: String?
)
