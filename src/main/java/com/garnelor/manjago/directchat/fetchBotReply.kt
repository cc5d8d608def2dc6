/*
 * Posts a reply request for one message ID through the repository, then switches to the main
 * dispatcher to show the reply or report the failure.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatReplyPostData
import com.garnelor.manjago.directchat.repository.DirectChatRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchBotReply(
    repository: DirectChatRepository,
    messageId: String,
    presenter: DirectChatPresenter
) {
    try {
        val chatMessage = repository.postReply(ChatReplyPostData(messageId))
        withContext(Dispatchers.Main) {
            showBotReply(presenter, chatMessage)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            reportBotReplyError(presenter, e)
        }
    }
}
