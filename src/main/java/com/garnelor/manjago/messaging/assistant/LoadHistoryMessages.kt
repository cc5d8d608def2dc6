/*
 * Requests messages for a space and timestamp in the device language, then passes the response on;
 * on failure it sets both loading flags and reports the error.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatSpacePostData
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.utils.MiscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadHistoryMessages(
    repository: DirectChatRepository,
    spaceId: String,
    timestamp: Long,
    presenter: ChatPresenter,
    needScrollToBot: Boolean
) {
    try {
        val body = ChatSpacePostData(
            spaceId, 15, timestamp,
            MiscUtils.getDeviceLanguageCode()
        )
        val response = repository.createSpace(body)
        // This runs on the caller's dispatcher; only the error report below switches to Main.
        loadHistoryMessagesSuspend(presenter, response, needScrollToBot)
    } catch (e: Exception) {
        // Both loading flags are set before the error report is posted to Main.
        setLoadingMessages(presenter, true)
        setLoadingHistory(presenter, false)
        withContext(Dispatchers.Main) { reportLoadHistoryError(presenter, e) }
    }
}
