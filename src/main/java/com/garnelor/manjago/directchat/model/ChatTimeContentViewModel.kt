/*
 * Holds a time entry of chat content whose picker label and picked text can change after creation.
 */
package com.garnelor.manjago.directchat.model

data class ChatTimeContentViewModel(val type: String,
                                    val order: Int,
                                    val description: String,
                                    var pickerLabel: String,
                                    var pickedText: String? = null)
