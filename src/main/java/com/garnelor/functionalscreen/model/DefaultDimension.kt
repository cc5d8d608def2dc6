/*
 * Holds a default dimension as a type plus an optional fixed value, read by Jackson with unknown
 * keys ignored. clone, equals and hashCode all work on just those two fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultDimension @JsonCreator constructor(
    @JsonProperty("type")
    val type: DefaultDimensionType,
    @JsonProperty("fixedValue")
    val value: Int? = null
) {
    /**
     * Builds a new instance with the same type and fixedValue, and neither field is copied deeper.
     */
    fun clone(): DefaultDimension {
        return DefaultDimension(
            type = type,
            value = value
        )
    }

    override fun equals(other: Any?): Boolean {

        // An identity match returns early; otherwise both type and fixedValue must match, and two
        // null fixedValues count as equal.
        if (this === other) return true

        if (other !is DefaultDimension) return false

        if (this.type != other.type) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
