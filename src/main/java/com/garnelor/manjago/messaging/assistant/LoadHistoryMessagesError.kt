/*
 * Reports a history-loading failure to the presenter, tagged with the loadHistoryMessages error
 * type.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.DirectChatPresenter

internal fun reportLoadHistoryError(presenter: ChatPresenter, e: Exception) {
    val loadHistoryMessages = DirectChatPresenter.CHAT_EXCEPTION_TYPE.loadHistoryMessages
    presenter.handleChatErrorStatic(e, loadHistoryMessages)
}
