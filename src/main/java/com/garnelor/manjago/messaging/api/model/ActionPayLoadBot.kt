/*
 * Parcelable id-and-name pair, so it can go into a Bundle or Intent.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionPayLoadBot(
        val id: String,
        val name: String
): Parcelable
