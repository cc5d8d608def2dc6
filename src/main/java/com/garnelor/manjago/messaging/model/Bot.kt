/*
 * The bot that posted a message or owns a channel or thread: profile shown with its messages.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bot(
    @JvmField var id: String = "",
    @JvmField var name: String? = null,
    @JvmField var desc: String? = null,
    @JvmField var logo: String? = null,
    @JvmField var canManageChannel: Boolean = false
) : Parcelable
