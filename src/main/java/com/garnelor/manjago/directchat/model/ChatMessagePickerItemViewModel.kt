/*
 * Parcelable picker item with a label and a selectable flag, converted from response picker items.
 */
package com.garnelor.manjago.directchat.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatMessagePickerItemViewModel(val label: String,
                                          val selectable: Boolean): Parcelable {

    companion object {
        fun convertToViewModelList(list: List<ChatSpaceResponse.MessageContent.ActionPayload.MessagePickerItem>?)
                : List<ChatMessagePickerItemViewModel> {
            list?.let {
                // Copies label and selectable from each response item, keeping their order.
                return it.map { item -> ChatMessagePickerItemViewModel(item.label, item.selectable) }
            }
            // A null input yields an empty list rather than null.
            return ArrayList()
        }
    }
}
