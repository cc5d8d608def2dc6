/*
 * Describes a selectable input that adds a default value, image position, width type and a
 * settable value. The label, disabled flag and layout attributes go up to BaseInput. The raw JSON
 * default is kept as _defaultValue and exposed as a non-null defaultValue. clone, equals and
 * hashCode all work from that resolved value. clone first clones the BaseInput part, then pairs
 * this class's own fields with the shared ones taken from that clone.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

open class BaseSelectInput @JsonCreator constructor(

    @JsonProperty("defaultValue") open val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition") open val imagePosition: String?,
    @JsonProperty("widthType") open val widthType: String?,
    @JsonProperty("setValue") open var setValue: Boolean?,

    // common field
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,


    // common attribute
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,

    @JsonProperty("events") events: List<Event>?,

    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseInput(
    // common field
    label, disabled,

    id,
    type,
    version,

    events,

    // common attribute
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border

) {
    /**
     * Resolves a missing or null JSON default to false, so callers never see null here. Because
     * equals and hashCode use this value, an input with no default is equal to one with an
     * explicit false.
     */
    @JsonIgnore
    open val defaultValue: Boolean = _defaultValue ?: false

    override fun clone(): BaseSelectInput {
        val input = super.clone()
        // Passing the resolved defaultValue as _defaultValue changes the copy's raw field. A
        // source whose _defaultValue is null yields a copy whose _defaultValue is false, while
        // defaultValue reads false on both.
        return BaseSelectInput(

            _defaultValue = defaultValue,
            imagePosition = imagePosition,
            widthType = widthType,
            setValue = setValue,

            // common field
            label = input.label,
            disabled = input.disabled,

            // common attribute
            id = input.id,
            version = input.version,
            type = input.type,

            events = input.events,
            dimension = input.dimension,
            padding = input.padding,
            margin = input.margin,

            backgroundColor = input.backgroundColor,
            gravity = input.gravity,
            border = input.border

        )
    }

    override fun equals(other: Any?): Boolean {
        return other is BaseSelectInput &&
                defaultValue == other.defaultValue &&
                imagePosition == other.imagePosition &&
                widthType == other.widthType &&
                setValue == other.setValue &&

                super.equals(other)
    }

    override fun hashCode(): Int {
        // Chains with the multiplier 31, starting from BaseInput's hash. Each null optional field
        // contributes 0, and defaultValue always contributes its Boolean hash.
        var result = super.hashCode()
        result = 31 * result + defaultValue.hashCode()
        result = 31 * result + (imagePosition?.hashCode() ?: 0)
        result = 31 * result + (widthType?.hashCode() ?: 0)
        result = 31 * result + (setValue?.hashCode() ?: 0)
        return result
    }


}
