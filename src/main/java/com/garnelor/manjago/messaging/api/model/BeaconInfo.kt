/*
 * Describes a beacon by name, uuid and major/minor numbers, plus an Int eventType that EventType
 * converts to and from.
 */
package com.garnelor.manjago.messaging.api.model

data class BeaconInfo(
    val name: String,
    val uuid: String,
    val majorVersion: Int,
    val minorVersion: Int,
    val eventType: Int
) {
    enum class EventType {
        EXIT, ENTER;

        val value: Int
            get() = when (this) {
                ENTER -> 1
                EXIT -> 0
            }

        companion object Shared {
            /**
             * Inverse of value: 0 gives EXIT and 1 gives ENTER, while any other Int, such as 2,
             * throws UnsupportedOperationException.
             */
            fun getType(value: Int): EventType {
                return when (value){
                    0 -> EXIT
                    1 -> ENTER
                    else -> {
                        throw UnsupportedOperationException("Event type is not supported for value($value)")
                    }
                }
            }
        }
    }
}
