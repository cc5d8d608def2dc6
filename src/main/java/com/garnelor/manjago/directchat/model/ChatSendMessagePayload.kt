/*
 * Optional parts of an outgoing message payload: location, selected values, OAuth 2 result,
 * date-time and auto-suggest text, which defaults to null.
 */
package com.garnelor.manjago.directchat.model

data class ChatSendMessagePayload(
    val location: ChatSendMessageLocation?,
    val selected: List<String>?,
    val oauth2: ChatSendMessageOauth2?,
    val dateTime: ChatSendMessageDateTime?,
    val autoSuggest: String? = null
)
