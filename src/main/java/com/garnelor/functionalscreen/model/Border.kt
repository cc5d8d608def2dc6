/*
 * Describes a view border as width and corner radius arrays plus a color string, read from JSON
 * with unknown keys ignored; clone copies both arrays, so the copy can change without touching the
 * original.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.arePaddingsEqual

@JsonIgnoreProperties(ignoreUnknown = true)
open class Border @JsonCreator constructor(
    @JsonProperty("width")
    val width: DoubleArray?,
    @JsonProperty("color")
    val color: String?,
    @JsonProperty("cornerRadius")
    val cornerRadius: DoubleArray?
) {
    fun clone(): Border {
        return Border(width?.clone(), color, cornerRadius?.clone())
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Border) return false
        return this.width.arePaddingsEqual(other.width) &&
                this.color == other.color &&
                this.cornerRadius.arePaddingsEqual(other.cornerRadius)
    }

    /**
     * Uses contentHashCode so borders whose arrays hold the same values share a hash; a null array
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = width.contentHashCode()
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (cornerRadius.contentHashCode())
        return result
    }
}
