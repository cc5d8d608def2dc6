/*
 * Holds a web entry of chat content: the text entry's fields plus a mutable preCalculateHeight.
 */
package com.garnelor.manjago.directchat.model

/**
 * Because preCalculateHeight is a constructor var, changing it changes the equals and hashCode
 * results for this instance.
 */
data class ChatWebContentViewModel(val type: String,
                                   val order: Int,
                                   val description: String,
                                   val htmlEnabled:Boolean?,
                                   val autoAction: ChatContentActionViewModel?,
                                   val defaultAction: ChatContentActionViewModel?,
                                   val actions: List<ChatContentActionViewModel>?,
                                   val payload: ChatActionPayloadViewModel? = null,
                                   var preCalculateHeight: Int = 0)
