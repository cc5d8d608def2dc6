/*
 * Models an inbox reply: a status code, message text and a list of inbox messages.
 */
package com.garnelor.manjago.inbox.model

data class SduResponse(
    val statusCode: Int,
    val message: String = "",
    val data: List<InboxMessage> = listOf()
) {
    data class InboxMessage(
        val id: String,
        val title: String,
        val message: String,
        val timestamp: Long
    )
}
