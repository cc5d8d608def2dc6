/*
 * Bundles an optional chat message, a scroll-to-bottom flag and a PendingTaskType.
 */
package com.garnelor.manjago.directchat.model

import com.garnelor.manjago.directchat.modelview.base.PendingTaskType

data class ChatMessagePendingData(val chatMessage: ChatMessageViewModel?,
                                  val needScrollToBot: Boolean,
                                  val taskType: PendingTaskType)
