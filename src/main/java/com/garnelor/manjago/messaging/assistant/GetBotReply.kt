/*
 * Posts a reply request for one message id and hands the outcome to the presenter on the main
 * dispatcher: the returned message goes to showBotMessage, and any exception goes to
 * handleBotReplyError tagged as a getBotReply failure.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.DirectChatPresenter
import com.garnelor.manjago.directchat.model.ChatReplyPostData
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * get the bot reply
 * @param messageId
 * id sent with the reply request
 */
internal suspend fun getBotReply(
    repository: DirectChatRepository,
    messageId: String,
    presenter: ChatPresenter
) {
    try {
        // Runs on the caller's dispatcher; only the presenter calls below switch to Main.
        val chatMessage = repository.postReply(ChatReplyPostData(messageId))
        withContext(Dispatchers.Main) {
            presenter.showBotMessage(chatMessage)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            presenter.handleBotReplyError(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.getBotReply)
        }
    }
}
