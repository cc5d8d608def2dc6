/*
 * Response carrying a success flag, a message and an optional boolean data result.
 */
package com.garnelor.manjago.messaging.api.model

data class UserNotificationResponse(val success: Boolean, val message: String,
                               val data: Boolean?)
