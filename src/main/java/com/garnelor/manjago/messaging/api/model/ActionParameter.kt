/*
 * Immutable value pairing a non-null botId with a non-null actionId.
 */
package com.garnelor.manjago.messaging.api.model

data class ActionParameter (
        val botId: String,
        val actionId: String
)
