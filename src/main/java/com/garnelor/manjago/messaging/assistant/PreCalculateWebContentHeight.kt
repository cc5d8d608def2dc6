/*
 * Hands one web content block to updateWebContentHeight, keyed by the owning message's id and
 * using the presenter's app context.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel

internal suspend fun ChatPresenter.preCalculateWebContentHeight(
    webContent: ChatWebContentViewModel,
    chatMessageViewModel: ChatMessageViewModel
) {
    updateWebContentHeight(webContent, appContext, chatMessageViewModel.id)
}
