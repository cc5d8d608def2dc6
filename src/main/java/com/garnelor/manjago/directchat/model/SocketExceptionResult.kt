/*
 * Nullable error code, message and transaction id for a socket failure; the companion constants
 * name codes 0 to 2 as generic, bot-reply timeout and send-reply timeout.
 */
package com.garnelor.manjago.directchat.model

data class SocketExceptionResult(
    val errorCode: Int?,
    val message: String?,
    val transactionId: String?
) {

    companion object {
        const val GENERIC_EXCEPTION = 0
        const val BOT_REPLY_TIMEOUT_EXCEPTION = 1
        const val SEND_REPLY_TIMEOUT_EXCEPTION = 2
    }
}
