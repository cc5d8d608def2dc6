/*
 * This screen copies a deep link's query parameters into Freshchat user properties and picks a
 * conversation tag. It then opens Freshchat conversations filtered by that tag and finishes at
 * once. handleDeepLink must run before showConversations because it sets the tag field that the
 * filter reads.
 */
package com.garnelor.manjago.freshchat

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat

class FreshchatActivity : AppCompatActivity() {
    var tag: String = "Ridelink"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeepLink(intent.data)
        showConversations()
        finish()
    }

    private fun handleDeepLink(deeplink: Uri?) {
        if(deeplink != null) {
            val userProperties: MutableMap<String, String> = mutableMapOf()
            deeplink.queryParameterNames.forEach {
                // The routing parameter deepLinkPathType is skipped and never stored as a user
                // property.
                if(it == "deepLinkPathType") {
                    return@forEach
                }
                if(it != KEY_TAG) {
                    userProperties[it] = deeplink.getQueryParameter(it) ?: ""
                } else {
                    // The tag parameter replaces the default filter tag instead of becoming a user
                    // property.
                    tag = deeplink.getQueryParameter(it) ?: "Ridelink"
                }
            }
            val freshChat = Freshchat.getInstance(applicationContext)
            freshChat.setUserProperties(userProperties)
        }
    }

    private fun showConversations() {
        val tagList = mutableListOf<String>()
        tagList.add(tag)
        val options = ConversationOptions().filterByTags(tagList, "Ridelink")
        Freshchat.showConversations(applicationContext, options)
    }

    companion object {
        const val KEY_TAG = "tag"
    }
}
