/*
 * Lists the app flavors, each tied to a lowercase string value, and maps such a string back to its
 * constant.
 */
package com.garnelor.manjago.base.model

enum class Flavor(val value: String) {
    LUGO("lugo"),
    KUMPOOL("kumpool"),
    IRDA("irda"),
    SINGAPOOL("singapool"),
    RAPID_ON_DEMAND("rapidondemand")

    ;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Lugo" or "lugo " throws
         * IllegalArgumentException with no message.
         */
        fun fromValue(value: String) : Flavor {
            return when (value) {
                LUGO.value -> LUGO
                KUMPOOL.value -> KUMPOOL
                IRDA.value -> IRDA
                SINGAPOOL.value -> SINGAPOOL
                RAPID_ON_DEMAND.value -> RAPID_ON_DEMAND
                else -> {
                    throw java.lang.IllegalArgumentException()
                }
            }
        }
    }
}
