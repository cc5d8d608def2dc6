/*
 * Holds a mutable list of TimelineChannel entries.
 */
package com.garnelor.manjago.messaging.api.model

import java.util.ArrayList

data class TimelineGroupedChannelsResponse(
    var channelMessages: ArrayList<TimelineChannel>
)
