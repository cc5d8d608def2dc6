/*
 * Holds a success flag together with a message string returned for a follow request.
 */
package com.garnelor.manjago.messaging.api.model

data class FollowBotResposne(
    val success: Boolean,
    val message: String
)
