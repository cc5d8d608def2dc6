/*
 * Models a text input read from JSON by Jackson. It adds a text field, an input label, a set value
 * and a local timestamp, and passes every other property up to BaseInput unchanged. Cloning
 * rebuilds the input from a cloned base plus cloned text field and input label. Equality and
 * hashing cover only the text field, the timestamp and the base.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class BaseTextInput @JsonCreator constructor(
    @JsonProperty("textField") val textField: TextField?,
    @JsonProperty("inputLabel") val inputLabel: LabelField,
    @JsonProperty("setValue") var setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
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
): BaseInput(
    label, disabled, id, type, version, events, dimension,
    padding, margin, backgroundColor, gravity, border
) {

    /**
     * Not read from JSON. Starts at 0, is carried over by clone and takes part in equality, so two
     * inputs with identical content but different stamps are unequal.
     */
    var updateTimeStamp: Long = 0

    companion object {

        /**
         * Matching is case-sensitive: "valid" gives VALID, "invalid" gives INVALID, and anything
         * else, such as "Valid" or an empty mode, gives NORMAL.
         */
        fun getIconType(mode: String): IconType {
            return when {
                mode == "valid" -> IconType.VALID
                mode == "invalid" -> IconType.INVALID
                else -> IconType.NORMAL
            }
        }
    }

    override fun clone(): BaseTextInput {
        // Base properties come from the superclass clone, so whatever copying it does applies
        // here; only textField and inputLabel are cloned locally, while the String setValue is
        // shared.
        val input = super.clone()
        return BaseTextInput(
            textField = textField?.clone(),
            inputLabel = inputLabel.clone(),
            setValue = setValue,
            label = input.label,
            disabled = input.disabled,
            id = input.id,
            type = input.type,
            version = input.version,
            events = input.events,
            dimension = input.dimension,
            padding = input.padding,
            margin = input.margin,
            backgroundColor = input.backgroundColor,
            gravity = input.gravity,
            border = input.border
        ).also {
            it.updateTimeStamp = this.updateTimeStamp
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BaseTextInput) return false
        return this.textField == other.textField
        && this.updateTimeStamp == other.updateTimeStamp
        && super.equals(other)
    }

    /**
     * Combines the same fields that equals compares, so equal inputs always share a hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (textField?.hashCode() ?: 0)
        return 31 * result + updateTimeStamp.hashCode()
    }

    enum class IconType {
        VALID,
        INVALID,
        NORMAL
    }
}
