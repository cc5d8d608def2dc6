/*
 * Pairs a type string with a block id for a notification lookup.
 */
package com.garnelor.manjago.messaging.api.model

data class FindNotificationPostData(val type: String, val blockId: String)
