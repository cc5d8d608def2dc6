/*
 * Compares two quick reply lists for DiffUtil by their size and text. Because no pair of items is
 * ever matched, DiffUtil never asks areContentsTheSame.
 */
package com.garnelor.manjago.directchat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel

class ChatQuickReplyDiffCallback(
        private val oldList: List<ChatQuickReplyViewModel>,
        private val newList: List<ChatQuickReplyViewModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items are never matched, so every change is dispatched as removals and insertions
        return false
    }

    /**
     * For example, going from [Hi, Ok] to [Hi, Ok, Thanks] gives two removals and three
     * insertions.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].text == newList[newItemPosition].text
}
