/*
 * Read-only fields describing one suggestion; entities may be null, and copy() shares the same
 * mutable intentParts list.
 */
package com.garnelor.manjago.directchat.model

data class ChatSuggestViewModel(
    val type: ChatSuggestType,
    val inputText: String,
    val intentParts: ArrayList<String>,
    val intentPartPos: Int,
    val entities: ChatEntities?,
    val displayText: String,
    val contentText: String,
    val canSendDirectly: Boolean
)
