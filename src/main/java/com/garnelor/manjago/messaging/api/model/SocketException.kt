/*
 * Pairs a numeric error code with a message; it is plain data, not a throwable exception.
 */
package com.garnelor.manjago.messaging.api.model

data class SocketException(
    val errorCode: Int,
    val message: String
)
