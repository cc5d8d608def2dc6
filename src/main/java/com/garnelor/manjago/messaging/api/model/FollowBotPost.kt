/*
 * Names a bot and the following flag to set for it.
 */
package com.garnelor.manjago.messaging.api.model

data class FollowBotPost(
    val botId: String,
    val following: Boolean
)
