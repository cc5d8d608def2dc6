/*
 * Holds a bot's profile, ordering, and its notification and chat-input switches.
 */
package com.garnelor.manjago.messaging.api.model

data class Bot(
    val id: String,
    val name: String,
    val desc: String,
    val logo: String,
    val canManageChannel: Boolean,
    private var follow: String,
    val order: Int,
    var allowNotification: Boolean,
    var allowChatInput: Boolean
) {
    /**
     * Reads and writes the private follow text through FollowState.valueOf and toString.
     */
    var followState: FollowState
        get() = FollowState.valueOf(follow)
        set(value) {
            this.follow = value.toString()
        }
}
