/*
 * Unread messages of one channel, as the messaging socket's count event lists them.
 */
package com.garnelor.manjago.messaging.api.model

data class NewsChannelCount(
    val channelId: String,
    val count: Int
)
