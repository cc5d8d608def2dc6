/*
 * Holds the settings for opening a web page from a chat: its URL, transition, back-stack handling
 * and web view options.
 */
package com.garnelor.manjago.directchat.model

import com.garnelor.functionalscreen.model.AnimationType

class ViewModelWebDeeplink(
    val url: String,
    val animationType: AnimationType,
    val returnFromWeb: ReturnFromWeb?,
    val putOnBackStack: Boolean,
    val clearBackStack: Boolean,
    val webTitle: Boolean,
    val webShare: Boolean,
    val webActionBar: Boolean,
    val webZoom: Boolean
)
