/*
 * Acknowledgement of a sent message, with its timestamp and transaction id.
 */
package com.garnelor.manjago.directchat.model

data class SendMessageResponse(
    val timestamp: Long,
    val ack: Boolean,
    val transactionId: String
)
