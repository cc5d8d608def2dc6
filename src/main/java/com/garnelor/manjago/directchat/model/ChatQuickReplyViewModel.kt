/*
 * Holds a quick reply's text and order, converted from response quick replies.
 */
package com.garnelor.manjago.directchat.model

data class ChatQuickReplyViewModel(val text: String,
                                   val order: Int) {
    companion object {
        fun convertToViewModelList(list: List<ChatSpaceResponse.QuickReply>?): List<ChatQuickReplyViewModel>? {
            list?.let {
                return it.map {quickReply -> ChatQuickReplyViewModel(quickReply.text, quickReply.order) }.toList()
            }
            // Unlike the picker item conversion, a null input returns null, not an empty list.
            return null
        }
    }
}
