/*
 * Bundles a channel and its bot with a description, unread count and latest timestamp, and copies
 * these fields into a TimelineChannelViewModel.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable

import com.garnelor.manjago.messaging.model.Bot
import com.garnelor.manjago.messaging.model.Channel
import com.garnelor.manjago.messaging.viewModel.TimelineChannelViewModel

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TimelineChannel(
    val channel: Channel? = null,
    val bot: Bot? = null,
    val desc: String,
    val unreadCount: Int,
    val latestTimestamp: Long
) : Parcelable {
    /**
     * Channel and bot default to null, but both must be set before this call, or the !! checks
     * throw NullPointerException.
     */
    fun convertToViewModel() = TimelineChannelViewModel(
        channel!!.channelId,
        channel!!.name,
        bot!!.name,
        bot!!.logo,
        desc,
        unreadCount,
        latestTimestamp
    )
}
