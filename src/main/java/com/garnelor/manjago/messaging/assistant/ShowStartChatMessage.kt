/*
 * Shows the chat's opening message by passing the thread model straight to the presenter's view.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.MessageThread

/**
 * show the first message of the chat
 * @param threadMessage
 * model related to the first message
 */
internal suspend fun showStartChatMessage(presenter: ChatPresenter, threadMessage: MessageThread) {
    presenter.view.showStartMessage(threadMessage)
}
