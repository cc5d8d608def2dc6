/*
 * Holds a bot's display fields, built directly or from the API Bot model, whose follow state is
 * mapped to a connection Status.
 */
package com.garnelor.manjago.messaging.viewModel

import com.garnelor.manjago.messaging.api.model.FollowState

data class Bot(val id:String, val name:String, val description:String, val iconUrl:String, val manageChannels:Boolean, var followStatus:Status,
               var allowNotification:Boolean, var allowChatInput:Boolean=true, var chatBotSelected:Boolean=false, var viewType:Int=0) {
    constructor(b: com.garnelor.manjago.messaging.api.model.Bot) : this(b.id, b.name, b.desc, b.logo, b.canManageChannel, Status.CONNECT, b.allowNotification, b.allowChatInput) {
        // Overwrites the CONNECT passed to this(); the when covers every FollowState value, so a
        // new value will not compile until it is mapped here.
        followStatus = when (b.followState) {
            FollowState.UNFOLLOWED -> Status.CONNECT
            FollowState.FOLLOWING -> Status.CONNECTED
            FollowState.ALWAYS_FOLLOW -> Status.ALWAYS_CONNECTED
        }
    }
}
