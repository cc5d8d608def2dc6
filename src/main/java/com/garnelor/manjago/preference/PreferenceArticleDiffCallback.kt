/*
 * Compares two lists of saved-article rows for DiffUtil by preference id and by value.
 */
package com.garnelor.manjago.preference

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.preference.viewmodel.PreferenceArticleViewModel

/**
 * The constructor takes the new list first and the old list second; the size and position methods
 * read each by its field name, so callers must pass them in that order.
 */
class PreferenceArticleDiffCallback(private val newList: List<PreferenceArticleViewModel>,
                                    private val oldList: List<PreferenceArticleViewModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].preid == newList[newItemPosition].preid
    /**
     * DiffUtil asks this only for pairs whose preid matched; the items' equals then decides
     * whether the row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
