/*
 * Bundles bot, user and action ids with analytics for a chat click-action request.
 */
package com.garnelor.manjago.directchat.model

data class ChatClickActionParameter(
        val botId: String,
        val userId: String,
        val actionId: String,
        val analytics: Analytics
)
