package com.garnelor.manjago.messaging.viewModel

/**
 * 消息刷新时间的item
 */
data class MessageRefreshTimeItem(val botId : String,
                                  val messageId : String,
                                  val refreshTime : Long?)
