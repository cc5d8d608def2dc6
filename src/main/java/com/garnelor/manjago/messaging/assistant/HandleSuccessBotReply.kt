/*
 * Turns one bot reply into view models and shows them through the presenter, updating the typing
 * indicator and quick replies on the main dispatcher before running the typing delay on Default.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatSpaceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * handle the bot reply success
 */
internal suspend fun handleSuccessBotReply(botReply: ChatSpaceResponse.Message, presenter: ChatPresenter) {
    val chatVMList =
        ChatMessageViewModel.convertToViewModelList(
            listOf(botReply)
        )

    // Runs on the caller's dispatcher, before the switch to Main.
    presenter.displayMessages(chatVMList)
    withContext(Dispatchers.Main) {
        presenter.view.setTypingVisible(false)
        presenter.showMessages(chatVMList, true, true)
        if (chatVMList.isEmpty()) {
            presenter.view.setQuickReplies(ArrayList())
        } else {
            // Only the first view model's quick replies are used; an empty list or null replies
            // clear them with an empty list.
            val quickReplies = chatVMList[0].quickReplies
            if (quickReplies != null) {
                presenter.view.setQuickReplies(quickReplies)
            } else {
                presenter.view.setQuickReplies(ArrayList())
            }
        }
    }

    withContext(Dispatchers.Default) {
        presenter.showTypingDelay(
            800,
            100
        )
    }
}
