/*
 * Holds one labelled numeric value of a chart line, built from JSON, with value-based copying and
 * comparison.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LineData @JsonCreator constructor(
    @param:JsonProperty("label") val label: String,
    @param:JsonProperty("data") val data: Double
) {
    fun clone(): LineData {
        return LineData(label, data)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LineData) return false
        return other.label == this.label && other.data == this.data
    }


    /**
     * For example, label "a" with data 0.0 gives 31 * 97 + 0 = 3007.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }
}
