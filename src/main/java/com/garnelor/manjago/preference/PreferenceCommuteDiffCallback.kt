/*
 * Compares two lists of commute rows for DiffUtil by commute id and by value.
 */
package com.garnelor.manjago.preference

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.preference.viewmodel.PreferenceCommuteViewModel

/**
 * The constructor takes the new list first and the old list second; the size and position methods
 * read each by its field name, so callers must pass them in that order.
 */
class PreferenceCommuteDiffCallback(private val newList: List<PreferenceCommuteViewModel>,
                                    private val oldList: List<PreferenceCommuteViewModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].commuteId == newList[newItemPosition].commuteId
    /**
     * DiffUtil asks this only for pairs whose commuteId matched; the items' equals then decides
     * whether the row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
