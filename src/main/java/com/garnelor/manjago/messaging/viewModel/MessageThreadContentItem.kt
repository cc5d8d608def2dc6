package com.garnelor.manjago.messaging.viewModel

import com.garnelor.manjago.messaging.api.model.ActionContent

/**
 * 消息为线程格式的item
 * @param defaultAction 默认的动作
 */
data class MessageThreadContentItem(val messageId : String,
                                     val content : String?,
                                     val newMsgCount : Int?,
                                     val defaultAction : ActionContent?) :
    MessageContentItem() {
}
