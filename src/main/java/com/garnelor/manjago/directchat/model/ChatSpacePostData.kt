/*
 * Immutable value of space id, Int maxLoad, Long beforeDate and language; none nullable.
 */
package com.garnelor.manjago.directchat.model

data class ChatSpacePostData(
    val spaceId: String,
    val maxLoad: Int,
    val beforeDate: Long,
    val language: String
)
