/*
 * Carries livefeed bots and whether the user may follow more bots.
 */
package com.garnelor.manjago.messaging.api.model

data class BotWrapper(val bots: List<LivefeedBot>, val canFollowMoreBots: Boolean)
