/*
 * Compares two lists of saved-place rows for DiffUtil: a row is the same item when its place id
 * and type match, and unchanged when all its values match.
 */
package com.garnelor.manjago.preference

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.preference.viewmodel.PreferencePlaceViewModel

class PreferencePlaceDiffCallback(private val newList: List<PreferencePlaceViewModel>,
                                  private val oldList: List<PreferencePlaceViewModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].placeId == newList[newItemPosition].placeId &&
                oldList[oldItemPosition].placeType == newList[newItemPosition].placeType
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
