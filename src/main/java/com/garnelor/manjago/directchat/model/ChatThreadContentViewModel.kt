/*
 * Holds a thread entry of chat content: type, order, description, optional payload and actions.
 */
package com.garnelor.manjago.directchat.model

data class ChatThreadContentViewModel(
    val type: String,
    val order: Int,
    val description: String,
    val payload: ChatActionPayloadViewModel?,
    val actions: List<ChatContentActionViewModel>?
)
