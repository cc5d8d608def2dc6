/*
 * Pairs a nullable next value with a nullable list of PostMessage items.
 */
package com.garnelor.manjago.messaging.api.model

import com.garnelor.manjago.messaging.model.PostMessage

import java.util.ArrayList

data class TimelineResponse(
    var next: String?,
    var messages: ArrayList<PostMessage>?
)
