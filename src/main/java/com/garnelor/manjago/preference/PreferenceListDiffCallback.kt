/*
 * Compares two lists of preference rows (captions, sections, settings) for DiffUtil by id and
 * by value.
 */
package com.garnelor.manjago.preference

import androidx.recyclerview.widget.DiffUtil
import com.garnelor.manjago.preference.viewmodel.PreferenceItemViewModel

/**
 * Unlike the article and commute callbacks, this constructor takes the old list first.
 */
class PreferenceListDiffCallback(private val oldList: List<PreferenceItemViewModel>,
                                 private val newList: List<PreferenceItemViewModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].preferencesId == newList[newItemPosition].preferencesId
    /**
     * A section and a setting with the same preferencesId count as the same item, but equals fails
     * across the two data classes, so DiffUtil reports a content change rather than a removal and
     * an insertion.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
