/*
 * Holds nullable disruption and announcement counts, whose fields the Google API client's Key
 * annotation maps for parsing.
 */
package com.garnelor.manjago.messaging.model

import com.google.api.client.util.Key

data class DisruptionAnnouncementResponse(
        @field:Key val disruptions: Int?,
        @field:Key val announcements: Int?
)
