/*
 * Request parameters with a required limit and optional filters that are set after construction.
 */
package com.garnelor.manjago.messaging.api.model

data class TimelinePostdata(
    var limit: Int
) {
    /**
     * These are declared in the body, so the data class's equals, hashCode, copy and toString
     * ignore them.
     */
    var before: String? = null
    var until: Long? = null
    var channelId: String? = null
    var allowChat = true
}
