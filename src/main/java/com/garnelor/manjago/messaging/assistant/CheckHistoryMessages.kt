/*
 * Queries the repository for a space's messages at a given timestamp and sets the presenter's
 * loading flag and the view's history flag from whether any came back.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatSpacePostData
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.utils.MiscUtils

/**
 * Check if there's some history message in this chat
 */
internal suspend fun checkHistoryMessages(
    repository: DirectChatRepository,
    spaceId: String,
    timestamp: Long,
    presenter: ChatPresenter
) {
    try {
        val lastMessageResponse =
            repository.createSpace(
                ChatSpacePostData(
                    spaceId,
                    1,
                    timestamp,
                    MiscUtils.getDeviceLanguageCode()
                )
            )
        // A null response or a null messages list counts as empty and takes the false branch.
        if (!lastMessageResponse?.messages.isNullOrEmpty()) {
            presenter.setLoadingMessages(true)
            presenter.view.setHistoryLoaded(true)
        } else {
            presenter.setLoadingMessages(false)
            presenter.view.setHistoryLoaded(false)
        }
    } catch (e: Exception) {
        // Any failure of the request leaves both flags true, the same as when messages were found.
        presenter.setLoadingMessages(true)
        presenter.view.setHistoryLoaded(true)
    }
}
