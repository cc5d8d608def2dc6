/*
 * Parcelable payload for a chat action, carrying reply text, link, permission, items, nested
 * actions and thread details, plus web display flags that default to true.
 */
package com.garnelor.manjago.directchat.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatActionPayloadViewModel(
    val replyText: String?,
    val linkUrl: String?,
    val permissionType: String?,
    val items: List<String>?,
    val actions: List<ChatContentActionViewModel>?,
    val threadId: String?,
    val viewType: String?,
    val searchText: String?,
    val inputReturned: Boolean = false,
    val webTitle: Boolean = true,
    val webShare: Boolean = true,
    val webActionBar: Boolean = true,
    val webZoom: Boolean = true,
    val returnFromWeb: ReturnFromWeb? = null
) : Parcelable
