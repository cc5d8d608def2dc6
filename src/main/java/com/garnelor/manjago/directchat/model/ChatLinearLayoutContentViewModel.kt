/*
 * Pairs a type and order with an optional layout view and an optional list of actions.
 */
package com.garnelor.manjago.directchat.model

import com.garnelor.functionalscreen.model.BaseView

data class ChatLinearLayoutContentViewModel(val type: String,
                                            val order: Int,
                                            val layout: BaseView?,
                                            val actions: List<ChatContentActionViewModel>?)
