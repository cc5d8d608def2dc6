/*
 * Holds a screen's content as an ordered list of rows plus a pull-to-refresh flag, and passes the
 * shared layout fields straight to BaseContent without keeping its own copies.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class RowContent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("rows") val rows: List<Row>,
    @JsonProperty("pullToRefresh")
    private val _pullToRefresh: Boolean? = null
): BaseContent(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    /**
     * A missing or null pullToRefresh from JSON resolves to false.
     */
    val pullToRefresh: Boolean = _pullToRefresh ?: false
    /**
     * Row lists are equal only when they hold the same rows in the same order, each compared with
     * Row.equals; the resolved flag is compared, so null and false match.
     */
    override fun equals(other: Any?): Boolean {
        return other is RowContent
                && rows == other.rows
                && pullToRefresh == other.pullToRefresh
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + rows.hashCode()
        result = 31 * result + pullToRefresh.hashCode()
        return result
    }
}
