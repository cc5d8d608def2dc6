/*
 * Holds a bot's identifier as one immutable string.
 */
package com.garnelor.manjago.messaging.api.model

data class SocketBot(
	val id: String
)
