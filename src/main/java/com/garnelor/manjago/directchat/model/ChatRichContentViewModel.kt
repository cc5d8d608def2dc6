/*
 * Immutable holder for one rich content item: description, HTML flag, thumbnail, button and
 * default action.
 */
package com.garnelor.manjago.directchat.model

data class ChatRichContentViewModel(
        val description: String?,
        val htmlEnabled: Boolean?,
        val thumbnailUrl: String?,
        val button: ChatRichContentButtonViewModel?,
        val defaultAction: ChatContentActionViewModel?
)
