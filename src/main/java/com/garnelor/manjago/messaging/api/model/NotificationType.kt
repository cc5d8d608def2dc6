/*
 * Holds the three notification kinds and converts each one to a string name.
 */
package com.garnelor.manjago.messaging.api.model

import kotlin.jvm.JvmStatic

enum class NotificationType {
    BOT, CHANNEL, THREAD;

    companion object {
        @JvmStatic
        fun getTypeString(type: NotificationType): String {
            // Each branch returns the constant's own name, so the result always equals type.name.
            return when (type) {
                BOT -> "BOT"
                CHANNEL -> "CHANNEL"
                THREAD -> "THREAD"
            }
        }
    }
}
