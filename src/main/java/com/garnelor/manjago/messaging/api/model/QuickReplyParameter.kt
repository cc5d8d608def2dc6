package com.garnelor.manjago.messaging.api.model

/**
 * Wraps a single non-null quick reply id string and nothing else.
 */
data class QuickReplyParameter(val quickReplyId: String)
