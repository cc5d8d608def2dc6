/*
 * Looks up a chat intent for the given text through the presenter's repository, using its session
 * and user ids. It then passes the response, or any exception, to the presenter on the main
 * dispatcher.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.FindChatIntentRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatPresenter.findChatIntentForText(text: String?) {
    try {
        val repository = this.repository
        val chatSessionId = this.chatSessionId
        val userId = this.userId
        // A null text throws here and is reported through showError.
        val bodyRequest = FindChatIntentRequestBody(userId, text!!)
        val response = repository.findChatIntent(chatSessionId, bodyRequest)
        withContext(Dispatchers.Main) {
            this@findChatIntentForText.showChatIntent(response, text)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            this@findChatIntentForText.showError(e)
        }
    }
}
