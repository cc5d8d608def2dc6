/*
 * Single-field holder for a message id; it carries nothing else.
 */
package com.garnelor.manjago.directchat.model

data class ChatReplyPostData(val messageId: String)
