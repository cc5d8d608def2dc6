/*
 * Display data for one chat thread; tags is never null, and only allowNotification is mutable, so
 * it can be toggled after construction.
 */
package com.garnelor.manjago.directchat.model

import com.garnelor.manjago.messaging.model.Bot

data class MessageThread(
    val title: String?,
    val content: String?,
    val viewType: String?,
    val bot: Bot?,
    val tags: MutableList<String>,
    val latestTimestamp: Long?,
    var allowNotification: Boolean
)
