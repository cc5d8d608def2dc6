/*
 * Passes a bot-reply exception to the presenter's static error handler, tagged getBotReply.
 */
package com.garnelor.manjago.directchat

internal suspend fun reportBotReplyError(presenter: DirectChatPresenter, e: Exception) {
    presenter.handleChatErrorInternal(
        e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.getBotReply
    )
}
