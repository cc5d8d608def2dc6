/*
 * Represents a geographic box given by its north-east and south-west LatLng corners plus an
 * optional padding array, read from JSON with unknown keys ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.arePaddingsEqual

@JsonIgnoreProperties(ignoreUnknown = true)
open class Bound @JsonCreator constructor(
    @JsonProperty("northEast")
    val northEast: LatLng,
    @JsonProperty("southWest")
    val southWest: LatLng,
    @JsonProperty("padding")
    val padding: DoubleArray?
) {
    /**
     * Both corners are cloned, so the copy never shares them; padding is copied when present and
     * stays null otherwise.
     */
    fun clone(): Bound {
        return Bound(
            northEast = this.northEast.clone(),
            southWest = this.southWest.clone(),
            padding = this.padding?.clone()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Bound) return false
        return other.northEast == this.northEast &&
                other.southWest == this.southWest &&
                this.padding.arePaddingsEqual(other.padding)
    }

    /**
     * Array content, not identity, feeds the hash, in step with the content check that equals uses
     * for padding.
     */
    override fun hashCode(): Int {
        var result = northEast.hashCode()
        result = 31 * result + southWest.hashCode()
        result = 31 * result + (padding.contentHashCode())
        return result
    }
}
