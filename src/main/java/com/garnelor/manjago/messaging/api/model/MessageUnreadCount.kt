/*
 * The user's unread message total as messageUnreadCount/load returns it.
 */
package com.garnelor.manjago.messaging.api.model

data class MessageUnreadCount(
    val count: Int
)
