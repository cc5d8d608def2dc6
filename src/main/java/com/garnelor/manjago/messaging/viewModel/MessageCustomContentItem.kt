/*
 * Carries a message's custom layout and default action as a MessageContentItem; either may be
 * null.
 */
package com.garnelor.manjago.messaging.viewModel

import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.manjago.messaging.api.model.ActionContent

data class MessageCustomContentItem(val messageId:String, val layout: BaseView?,val defaultAction:ActionContent?): MessageContentItem()
