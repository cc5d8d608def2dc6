/*
 * Fetches the message thread for the presenter's user and thread, then passes either the thread or
 * any exception to the presenter on the main thread.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startChatMessageThread(
  repository: DirectChatRepository,
  presenter: DirectChatPresenter
) {
  try {
    val thread: MessageThread = repository.fetchMessageThread(presenter.userId, presenter.threadId.orEmpty())
    // Only the presenter update moves to Main; the fetch runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
      showStartChatMessage(presenter, thread)
    }
  } catch (e: Exception) {
    withContext(Dispatchers.Main) {
      reportStartChatError(presenter, e)
    }
  }
}
