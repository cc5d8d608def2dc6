/*
 * Compares two lists of favourite-route rows for DiffUtil. A row whose only change is its star
 * hands the new state as a "STARRED" payload, so the adapter sets the star alone.
 */
package com.garnelor.manjago.preference

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.preference.viewmodel.PreferenceRouteViewModel

class PreferenceRouteDiffCallback(private val newList: List<PreferenceRouteViewModel>,
                                  private val oldList: List<PreferenceRouteViewModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].prefId == newList[newItemPosition].prefId
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem.copy(isPinned = newItem.isPinned) != newItem) return null
        return Bundle().apply { putBoolean("STARRED", newItem.isPinned) }
    }
}
