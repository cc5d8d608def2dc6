/*
 * Hands a fetched bot message to the presenter's static success handler, unchanged.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatSpaceResponse

internal suspend fun showBotReply(
    presenter: DirectChatPresenter,
    chatMessage: ChatSpaceResponse.Message
) {
    presenter.handleSuccessBotReply(chatMessage)
}
