/*
 * Defines the two routing profiles and converts them to and from lowercase strings.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request

import kotlinx.serialization.Serializable

/**
 * A type of profile for routing path calculation.
 */
@Serializable
enum class RoutingProfileType {
    Car,
    Foot;

    companion object Shared {
        /**
         * Matching ignores case, so "CAR" gives Car; any other text, such as "bike", falls back to
         * Foot instead of failing.
         */
        fun parse(typeStr: String): RoutingProfileType = when (typeStr.lowercase()) {
            "car" -> Car
            "foot" -> Foot
            else -> Foot
        }
    }

    /**
     * Lowercase name that parse maps back to the same constant.
     */
    val string: String
        get() {
            return when (this) {
                Car -> "car"
                Foot -> "foot"
            }
        }
}
