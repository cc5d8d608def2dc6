/*
 * Requests one page of history messages for a chat space before a timestamp and hands the response
 * to the presenter. On failure it resets the presenter's paging and loading flags and reports the
 * error on the main thread.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatSpacePostData
import com.garnelor.manjago.directchat.model.ChatSpaceResponse
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.utils.MiscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadHistoryMessagesPage(
  repository: DirectChatRepository,
  spaceId: String,
  timestamp: Long,
  presenter: DirectChatPresenter,
  needScrollToBot: Boolean
) {
  try {
    val lang = MiscUtils.getDeviceLanguage()
    // Requests a page of 15 messages before the given timestamp
    val postData = ChatSpacePostData(spaceId, 15, timestamp, lang)
    val response: ChatSpaceResponse = repository.createSpace(postData)
    // Runs on the caller's dispatcher; only the error path below switches to Main.
    presenter.handleSuccessLoadHistoryMessages(response, needScrollToBot)
    presenter.isInitialHistoryReceived = true
  } catch (e: Exception) {
    // Keeping hasMore true and clearing loading lets a later request retry this page; initial
    // history is still flagged as received.
    presenter.hasMore = true
    presenter.isLoadingMessages = false
    presenter.isInitialHistoryReceived = true
    withContext(Dispatchers.Main) {
      presenter.handleChatErrorInternal(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.loadHistoryMessages)
    }
  }
}
