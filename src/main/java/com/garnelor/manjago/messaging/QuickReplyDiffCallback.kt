/*
 * Tells RecyclerView's DiffUtil how two quick-reply lists differ. Rows with equal id count as the
 * same item, and full equality of the QuickReply objects decides whether a row must be redrawn.
 */
package com.garnelor.manjago.messaging

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.messaging.api.model.QuickReply

/**
 * The new list comes first in the constructor, then the old one. Swapping the arguments would
 * invert the computed insertions and removals.
 */
class QuickReplyDiffCallback(
        private val newList: List<QuickReply>,
        private val oldList: List<QuickReply>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition].id == newList[newItemPosition].id)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition] == newList[newItemPosition])
    }

}
