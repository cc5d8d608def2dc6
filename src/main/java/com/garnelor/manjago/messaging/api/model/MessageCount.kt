/*
 * The messaging socket's count event: the unread total and the unread count of each channel.
 */
package com.garnelor.manjago.messaging.api.model

data class MessageCount(
    val count: Int,
    val channelCounts: List<NewsChannelCount>?
)
