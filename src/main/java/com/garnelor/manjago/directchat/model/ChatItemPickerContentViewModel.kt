/*
 * Describes a picker content block: typed, ordered, with its selectable items.
 */
package com.garnelor.manjago.directchat.model

data class ChatItemPickerContentViewModel(val type: String,
                                          val order: Int,
                                          val description: String,
                                          var pickerLabel: String,
                                          val items: List<ChatMessagePickerItemViewModel>,
                                          var pickedText: String? = null)
