/*
 * Describes a row of input fields read from JSON by Jackson, adding a field list, a span count and
 * a selection type to the common Row properties. Optional JSON values arrive in underscore-named
 * constructor parameters and are resolved into defaulted properties, which clone, equals and
 * hashCode use. Cloning takes the shared properties from Row.clone and copies each field through
 * its own clone.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InputRow @JsonCreator constructor(
    @JsonProperty("fields")
    var fields: List<Field>,

    @JsonProperty("spanCount")
    private val _spanCount: Int? = null,

    @JsonProperty("selectionType")
    val selectionType: String?,

    @JsonProperty("id")
    override var id: String,

    @JsonProperty("type")
    override val type: String,

    @JsonProperty("version")
    override val version: Int,

    @JsonProperty("events")
    override var events: List<Event>?,
    @JsonProperty("dimension")
    override var dimension: Dimension?,
    @JsonProperty("padding")
    override var padding: DoubleArray?,
    @JsonProperty("margin")
    override var margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    override var backgroundColor: String?,
    @JsonProperty("gravity")
    override var gravity: String?,
    @JsonProperty("border")
    override val border: Border?,

    @JsonProperty("visibility")
    val _visibility: Boolean? = null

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
    _visibility
) {
    /**
     * Defaults to 1 when the JSON has no spanCount, so a row without the value acts as a single
     * span, while a payload with 3 keeps 3.
     */
    @JsonIgnore
    val spanCount: Int = _spanCount ?: 1

    /**
     * Row still receives the raw nullable value, but this override reads as true whenever the JSON
     * left it out.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true


    /**
     * The resolved spanCount and visibility are passed back in as raw arguments, so the copy holds
     * explicit values and compares equal to the original on them.
     */
    override fun clone(): InputRow {
        val clone = super.clone()

        val fieldsClone = arrayListOf<Field>()
        this.fields.forEach {
            fieldsClone.add(it.clone())
        }

        return InputRow(
            fieldsClone,
            spanCount,
            selectionType,
            clone.id,
            clone.type,
            clone.version,
            clone.events ?: emptyList(),
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border,
            visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is InputRow &&
            other.fields == fields &&
            other.spanCount == spanCount &&
            other.selectionType == selectionType &&
            super.equals(other)
        )
            return true

        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fields.hashCode()
        result = 31 * result + spanCount
        result = 31 * result + (selectionType?.hashCode() ?: 0)
        return result
    }


}
