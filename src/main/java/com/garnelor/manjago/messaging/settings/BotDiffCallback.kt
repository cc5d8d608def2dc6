/*
 * Tells DiffUtil how the bot list changed. Rows match by botId, and whole Bot equality decides
 * whether a matched row must be redrawn.
 */
package com.garnelor.manjago.messaging.settings

import androidx.recyclerview.widget.DiffUtil

import com.garnelor.manjago.messaging.viewModel.Bot

/**
 * The new list comes first and the old one second, the reverse of the usual order.
 */
class BotDiffCallback(
    private val newList: List<Bot>,
    private val oldList: List<Bot>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
}
