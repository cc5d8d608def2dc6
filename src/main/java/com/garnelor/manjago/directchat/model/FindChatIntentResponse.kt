/*
 * Intent lookup result; the intent list and the entity map may each be null.
 */
package com.garnelor.manjago.directchat.model

data class FindChatIntentResponse(
    val intents: MutableList<String>?,
    val entities: HashMap<String, ChatEntities>?
)
