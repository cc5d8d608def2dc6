/*
 * Reports a failure from starting the chat to the presenter, tagged with the getThreadMessage
 * error type.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.DirectChatPresenter

internal fun reportInitStartChatError(presenter: ChatPresenter, e: Exception) {
    val getThreadMessage = DirectChatPresenter.CHAT_EXCEPTION_TYPE.getThreadMessage
    presenter.handleChatErrorStatic(e, getThreadMessage)
}
