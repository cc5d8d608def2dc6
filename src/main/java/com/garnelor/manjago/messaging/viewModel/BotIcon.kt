/*
 * Holds a bot icon's state; isLoading is declared in the body, so the data-class equals, hashCode
 * and copy leave it out.
 */
package com.garnelor.manjago.messaging.viewModel

data class BotIcon(val botId:String,val logo:String, var isLive:Boolean,val isActive:Boolean, val name:String) {
    var isLoading = false

    // Copies the constructor properties; isLoading starts out false again
    fun duplicate(): BotIcon {
        return BotIcon(botId, logo, isLive, isActive, name)
    }
}
