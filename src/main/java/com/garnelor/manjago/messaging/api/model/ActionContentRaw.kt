/*
 * Pairs an optional label with an action value of any type, possibly null.
 */
package com.garnelor.manjago.messaging.api.model

data class ActionContentRaw(
        val label: String?,
        val action: Any?
)
