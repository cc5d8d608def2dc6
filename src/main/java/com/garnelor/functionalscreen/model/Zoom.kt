/*
 * Holds a map zoom level and its LatLng center as read from JSON; clone copies the center through
 * its own clone, and equals and hashCode cover both fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// ─── ZOOM ────────────────────────────────────────────────────────────────────────────
// clone implementation for deep copy

@JsonIgnoreProperties(ignoreUnknown = true)
open class Zoom @JsonCreator constructor(
    @param:JsonProperty("zoomLevel") val zoomLevel: Int,
    @param:JsonProperty("center") val center: LatLng
) {
    fun clone() = Zoom(zoomLevel, center.clone())

    override fun equals(other: Any?) =
        other is Zoom && other.zoomLevel == zoomLevel && other.center == center

    /**
     * A zoom level of 3 gives 93 plus the center's hash.
     */
    override fun hashCode() = 31 * zoomLevel + center.hashCode()
}
