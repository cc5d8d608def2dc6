/*
 * Pairs an optional image URL with an optional content action.
 */
package com.garnelor.manjago.directchat.model

data class ChatRichContentButtonViewModel(val imageUrl: String?, val action: ChatContentActionViewModel?)
