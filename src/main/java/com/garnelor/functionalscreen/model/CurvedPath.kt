/*
 * Jackson-deserializable pair of start and end LatLng points, with copying and equality based on
 * both endpoints.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class CurvedPath @JsonCreator constructor(
    @JsonProperty("pointStart") val pointStart: LatLng,
    @JsonProperty("pointEnd") val pointEnd: LatLng
) {
    fun clone(): CurvedPath {
        // Each endpoint is cloned, so the copy holds no LatLng of the original.
        return CurvedPath(pointStart.clone(), pointEnd.clone())
    }

    override fun equals(other: Any?): Boolean {
        if (other is CurvedPath) {
            // Endpoints are compared in order, so a path with start and end swapped is not equal.
            if (other.pointStart != pointStart || other.pointEnd != pointEnd)
                return false
        } else
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = pointStart.hashCode()
        result = 31 * result + pointEnd.hashCode()
        return result
    }
}
