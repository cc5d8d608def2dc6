/*
 * Pairs one Bot with a list of Channel entries in one response.
 */
package com.garnelor.manjago.messaging.api.model

data class BotChannelsResponse(val bot: Bot, val channels: List<Channel>)
