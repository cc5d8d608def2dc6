/*
 * Date picker content whose pickerLabel and nullable pickedText stay mutable after construction.
 */
package com.garnelor.manjago.directchat.model

data class ChatDateContentViewModel(
    val type: String,
    val order: Int,
    val description: String,
    var pickerLabel: String,
    var pickedText: String? = null,
)
