/*
 * Request body naming the shortcut whose live card content is requested.
 */
package com.garnelor.manjago.messaging.livefeed.model.request

class GetLiveCardContentBody (
    val shortcutId: String
)
