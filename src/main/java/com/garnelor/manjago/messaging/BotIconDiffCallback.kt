/*
 * Lets DiffUtil compare two lists of bot icons. Items are matched by id, and an item counts as
 * changed when its loading, active or live flag differs. For a changed item it returns the set of
 * changed flag names, so the adapter can update just those indicators.
 */
package com.garnelor.manjago.messaging

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.messaging.viewModel.BotIcon

/**
 * Takes the new list before the old one, which is the reverse of DiffUtil's own old/new order.
 */
class BotIconDiffCallback(private val newList: List<BotIcon>, private val oldList: List<BotIcon>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].botId == newList[newItemPosition].botId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].botId == newList[newItemPosition].botId &&
                oldList[oldItemPosition].isLoading == newList[newItemPosition].isLoading &&
                oldList[oldItemPosition].isActive == newList[newItemPosition].isActive &&
                oldList[oldItemPosition].isLive == newList[newItemPosition].isLive
    }

    /**
     * DiffUtil asks for a payload only for same-id items whose contents differ, so this set is
     * never empty. For example, isLoading going from true to false with the other flags unchanged
     * gives {LOADING}.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        val diff = mutableSetOf<String>()

        val isSameActive = newItem.isActive == oldItem.isActive
        val isSameLive = newItem.isLive == oldItem.isLive
        val isSameLoading = newItem.isLoading == oldItem.isLoading

        if (!isSameActive) diff += ACTIVE
        if (!isSameLive) diff += LIVE
        if (!isSameLoading) diff += LOADING

        return diff
    }

    companion object {
        const val ACTIVE = "ACTIVE"
        const val LIVE = "LIVE"
        const val LOADING = "LOADING"
    }
}
