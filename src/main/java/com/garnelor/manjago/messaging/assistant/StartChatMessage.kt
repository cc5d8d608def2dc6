/*
 * Fetches the message thread for the presenter's chat space, then shows it on the main dispatcher,
 * or reports any exception there as a getThreadMessage error.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.repository.DirectChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startChatMessage(repository: DirectChatRepository, presenter: ChatPresenter) {
    try {
        val chatSpaceId = presenter.chatSpaceId
        // A null page token is sent as an empty string.
        val response = repository.fetchMessageThread(chatSpaceId, presenter.pageToken ?: "")
        withContext(Dispatchers.Main) { showStartChatThread(presenter, response) }
    } catch (e: Exception) {
        // This also catches exceptions thrown while showing the thread.
        withContext(Dispatchers.Main) { reportInitStartChatError(presenter, e) }
    }
}
