/*
 * Converts one bot message into view models and sets their web view heights. It shows them on the
 * main dispatcher, then vibrates on the default dispatcher.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatSpaceResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleBotReplySuccess(
    message: ChatSpaceResponse.Message,
    presenter: DirectChatPresenter
) {
    val chatVMList: List<ChatMessageViewModel> =
        ChatMessageViewModel.convertToViewModelList(listOf(message))
    presenter.updateWebViewPreCalculateHeight(chatVMList)
    withContext(Dispatchers.Main) {
        showMessagesAndQuickReplies(presenter, chatVMList)
    }
    // Runs only after the UI block finishes, because withContext suspends until its block
    // completes.
    withContext(Dispatchers.Default) {
        vibrateWhenMore(presenter)
    }
}
