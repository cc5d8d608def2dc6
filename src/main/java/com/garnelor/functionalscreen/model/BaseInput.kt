/*
 * Extends Field with a label and a disabled flag for input fields, and layers both onto Field's
 * copying, equality and hashing.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * disabled is false when a caller omits it.
 */
open class BaseInput @JsonCreator constructor(@JsonProperty("label") open val label:LabelField?, @JsonProperty("disabled") open val disabled: Boolean = false, @JsonProperty("id") id:String, @JsonProperty("type") type:String, @JsonProperty("version") version:Int, @JsonProperty("events") events: List<Event>?, @JsonProperty("dimension") dimension: Dimension?, @JsonProperty("padding") padding:DoubleArray?, @JsonProperty("margin") margin: DoubleArray?, @JsonProperty("backgroundColor") backgroundColor: String?, @JsonProperty("gravity") gravity: String?, @JsonProperty("border") border: Border?): Field(id,type,version,events,dimension,padding,margin,backgroundColor,gravity,border){
    /**
     * Takes the layout values from Field's copy and clones only the label; events, dimension and
     * the arrays pass on as that copy holds them.
     */
    override fun clone(): BaseInput {
        val field = super.clone()
        return BaseInput(
            label?.clone(), disabled, field.id,  field.type,  field.version, field.events, field.dimension, field.padding, field.margin, field.backgroundColor, field.gravity, field.border)
    }

    override fun equals(other: Any?): Boolean {
        // Requires label and disabled to match before deferring to Field's equality.
        return when (other) {
            is BaseInput -> label == other.label && disabled == other.disabled && super.equals(other)
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Starts from Field's hash, so both the layout values and the input values count.
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + disabled.hashCode()
        return result
    }
}
