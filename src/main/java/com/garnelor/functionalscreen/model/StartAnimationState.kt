/*
 * Holds where and in which direction an animation starts, read from JSON with both values
 * optional. A missing bearing is resolved to 0.0 once at construction, and clone, equals and
 * hashCode all use that resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class StartAnimationState @JsonCreator constructor(
    @JsonProperty("startPosition")
    var startPosition: LatLng? = null,
    @JsonProperty("startBearing")
    var _startBearing: Double? = null
) {

    // Bearing as given at construction, 0.0 when absent
    @JsonIgnore
    val startBearing: Double = _startBearing ?: 0.0
        get() = field

    fun clone(): StartAnimationState {
        // Passing the resolved bearing means a null input bearing becomes an explicit 0.0 in the
        // copy.
        return StartAnimationState(startPosition?.clone(), startBearing)
    }

    override fun equals(other: Any?): Boolean {
        return other is StartAnimationState &&
            other.startPosition == startPosition &&
            other.startBearing == startBearing
    }

    override fun hashCode(): Int {
        return (startPosition?.hashCode() ?: 0) * 31 + startBearing.hashCode()
    }
}
