/*
 * The direct chat's background steps under the names its presenter calls them by: load the thread
 * that opens a thread chat, fetch a bot reply, switch a thread's notifications, load a page of
 * history and measure a web message's height. Each forwards to the step written beside it.
 */
package com.garnelor.manjago.directchat

import android.content.Context
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.directchat.repository.DirectChatRepository

object DirectChatViewUtil {

    suspend fun fetchThreadStartMessage(repository: DirectChatRepository, presenter: DirectChatPresenter) =
        startChatMessageThread(repository, presenter)

    suspend fun fetchBotReply(repository: DirectChatRepository, messageId: String, presenter: DirectChatPresenter) =
        com.garnelor.manjago.directchat.fetchBotReply(repository, messageId, presenter)

    suspend fun updateNotificationToggle(repository: DirectChatRepository, presenter: DirectChatPresenter, threadId: String, block: Boolean) =
        notificationToggle(repository, presenter, threadId, block)

    suspend fun loadHistoryMessagesInBackground(repository: DirectChatRepository, spaceId: String, timestamp: Long, presenter: DirectChatPresenter, scrollToEnd: Boolean) =
        loadHistoryMessagesPage(repository, spaceId, timestamp, presenter, scrollToEnd)

    fun measureHeightInBackground(context: Context, content: ChatWebContentViewModel, presenter: DirectChatPresenter, url: String) =
        measureAndUpdateHeight(context, content, presenter, url)
}
