/*
 * Carries markdown text and an optional default action as a MessageContentItem.
 */
package com.garnelor.manjago.messaging.viewModel

import com.garnelor.manjago.messaging.api.model.ActionContent

data class MessageMarkdownContentItem(val content: String?, val defaultAction: ActionContent?) : MessageContentItem()
