/*
 * The channel a timeline message or a grouped-timeline entry belongs to.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Channel(
    @JvmField var channelId: String = "",
    @JvmField var name: String? = null
) : Parcelable
