/*
 * Shows a message thread in the presenter's view, doing nothing when view is null.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.MessageThread

internal suspend fun showStartChatMessage(
    presenter: DirectChatPresenter,
    threadMessage: MessageThread
) {
    presenter.view.showMessageThread(threadMessage)
}
