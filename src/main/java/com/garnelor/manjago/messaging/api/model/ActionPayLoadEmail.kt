/*
 * Parcelable email fields: an integer storyId plus address, title and body strings, none nullable.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionPayLoadEmail(
    val storyId:Int,
    val address: String,
    val title: String,
    val body: String
): Parcelable
