/*
 * Request body for an intent lookup by bot and text; limit defaults to 10.
 */
package com.garnelor.manjago.directchat.model

data class FindChatIntentRequestBody(
    val botId: String,
    val text: String,
    val limit: Int = 10
)
