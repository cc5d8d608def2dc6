/*
 * Gathers suggestions for every intent in a find-intent response, then shows them with repeated
 * display texts dropped.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatSuggestViewModel
import com.garnelor.manjago.directchat.model.FindChatIntentResponse

internal fun collectChatSuggestions(
    presenter: ChatPresenter,
    response: FindChatIntentResponse?,
    text: String?
) {
    val suggestions = ArrayList<ChatSuggestViewModel>()
    if (response != null && response.intents != null) {
        // Missing entities fall back to an empty map, so every intent is still looked up.
        val entityMaps = response.entities ?: HashMap()
        for (intent in response.intents ?: listOf<String>()) {
            suggestions.addAll(getChatSuggestions(presenter, text!!, intent, entityMaps))
        }
    }
    // distinctBy keeps the first match, so if two intents both yield "Hi", only the earlier one's
    // suggestion is shown; a null response shows an empty list.
    presenter.getChatView().showSuggestions(suggestions.distinctBy { it.displayText })
}
