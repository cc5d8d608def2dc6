/*
 * Carries one text entry of chat content as read-only values: type tag, order, description, plus
 * optional actions and payload.
 */
package com.garnelor.manjago.directchat.model

/**
 * htmlEnabled may be null as well as true or false.
 */
data class ChatTextContentViewModel(val type: String,
                                    val order: Int,
                                    val description: String,
                                    val htmlEnabled:Boolean?,
                                    val autoAction: ChatContentActionViewModel? = null,
                                    val defaultAction: ChatContentActionViewModel? = null,
                                    val actions: List<ChatContentActionViewModel>? = null,
                                    val payload: ChatActionPayloadViewModel? = null)
