/*
 * Passes a start-chat exception to the presenter's static error handler, tagged getThreadMessage.
 */
package com.garnelor.manjago.directchat

internal suspend fun reportStartChatError(presenter: DirectChatPresenter, e: Exception) {
    presenter.handleChatErrorInternal(
        e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.getThreadMessage
    )
}
