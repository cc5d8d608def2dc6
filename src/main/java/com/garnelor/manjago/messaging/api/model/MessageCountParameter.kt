/*
 * What the app tells the messaging socket when it asks for (or resets) a channel's unread count:
 * the channel and the time of the newest message the user has seen.
 */
package com.garnelor.manjago.messaging.api.model

data class MessageCountParameter(
    val channelId: String?,
    val latestMessageTimestamp: Long?
)
