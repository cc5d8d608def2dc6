/*
 * Five mutable date and time parts, each null until set.
 */
package com.garnelor.manjago.directchat.model

data class ChatDateTimeValues(
    var yearValue: Int?,
    var monthValue: Int?,
    var dayValue: Int?,
    var hourValue: Int?,
    var minuteValue: Int?,
)
