/*
 * Carries a bot's card details as one kind of MessageContentItem.
 */
package com.garnelor.manjago.messaging.viewModel

data class MessageBotContentItem(var botId:String, var title:String, var description:String, var imgUrl:String,var canManageChannel:Boolean): MessageContentItem()
