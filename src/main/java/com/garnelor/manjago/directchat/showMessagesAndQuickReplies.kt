/*
 * Disables input and shows the messages scrolled to the bottom with attachments open. It then
 * shows the first message's quick replies, or an empty list when there are none.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel

internal fun showMessagesAndQuickReplies(
    presenter: DirectChatPresenter,
    chatVMList: List<ChatMessageViewModel>
) {
    presenter.view.setInputEnabled(false)
    presenter.view.showMessages(
        chatVMList,
        true,
        true
    )
    if (chatVMList.isEmpty()) {
        presenter.view.showQuickReplies(ArrayList<ChatQuickReplyViewModel>())
    } else {
        // Only element 0 is read, so quick replies on later messages are ignored; every path still
        // calls showQuickReplies.
        val quickReplies: List<ChatQuickReplyViewModel>? = chatVMList[0].quickReplies
        if (quickReplies != null) {
            presenter.view.showQuickReplies(quickReplies)
        } else {
            presenter.view.showQuickReplies(ArrayList<ChatQuickReplyViewModel>())
        }
    }
}
