/*
 * Date-time picker content where only the nullable pickedText can change later.
 */
package com.garnelor.manjago.directchat.model

data class ChatDateTimeContentViewModel(
    val type: String,
    val order: Int,
    val description: String,
    val pickerLabel: String,
    var pickedText: String? = null,
)
