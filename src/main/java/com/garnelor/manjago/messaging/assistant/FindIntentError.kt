/*
 * Reports a failed intent lookup to the presenter, tagged with the findIntent error type.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.DirectChatPresenter

internal fun reportFindIntentError(presenter: ChatPresenter, e: Exception) {
    val ft = DirectChatPresenter.CHAT_EXCEPTION_TYPE.findIntent
    presenter.handleChatErrorStatic(e, ft)
}
