/*
 * Describes a row that shows a LinearLayoutField and an optional arrow, built from JSON. showArrow
 * and visibility both become true when absent. The resolved flags, not the raw nullable ones, feed
 * clone, equals and hashCode.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutRow @JsonCreator constructor(
    @JsonProperty("layout") val layout: LinearLayoutField,
    @JsonProperty("showArrow") private val _showArrow: Boolean? = null,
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
    @JsonProperty("visibility") visibility: Boolean? = null
) : Row(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border,
    visibility
) {

    /**
     * True unless the JSON gives false explicitly, so a missing or null showArrow shows the arrow.
     */
    @JsonIgnore
    val showArrow = _showArrow ?: true

    /**
     * Overrides Row's visibility with a non-null value. The raw, possibly null argument is still
     * what gets passed to Row's constructor.
     */
    @JsonIgnore
    override val visibility = visibility ?: true

    /**
     * The resolved showArrow and visibility are passed on, so the copy's flags are never null. A
     * null events list becomes empty because this constructor is called with the base result.
     */
    override fun clone() = super.clone().let {
        LinearLayoutRow(
            layout.clone(),
            showArrow,
            it.id,
            it.type,
            it.version,
            it.events ?: emptyList(),
            it.dimension,
            it.padding,
            it.margin,
            it.backgroundColor,
            it.gravity,
            it.border,
            visibility
        )
    }

    /**
     * Compares id, layout and the resolved showArrow, then Row's own equality.
     */
    override fun equals(other: Any?) =
        if (other !is LinearLayoutRow
            || other.id != id
            || other.layout != layout
            || other.showArrow != showArrow
            || !super.equals(other)
        ) false else true


    /**
     * Folds id, layout and showArrow onto the base hash in that order, mirroring the fields equals
     * checks here.
     */
    override fun hashCode() = 31 * (31 * (31 * super.hashCode() + id.hashCode()) + layout.hashCode()) + showArrow.hashCode()
}
