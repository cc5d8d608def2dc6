/*
 * Wraps a non-null list of Bot entries as its only field.
 */
package com.garnelor.manjago.messaging.api.model

data class ListBotResponse(
    val bots: List<Bot>
)
