/*
 * Compares two channel lists for DiffUtil: rows are the same item when channelId matches, and
 * unchanged when Channel's equals holds.
 */
package com.garnelor.manjago.messaging.settings

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.messaging.settings.viewModel.Channel

class ChannelDiffCallback(private val newList: List<Channel>, private val oldList: List<Channel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].getChannelId() == newList[newItemPosition].getChannelId()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // When this returns false for a matching id, DiffUtil dispatches a change for that row, so
        // the row is rebound.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
