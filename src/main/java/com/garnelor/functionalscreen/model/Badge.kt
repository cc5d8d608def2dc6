/*
 * Holds a badge's styling as read from JSON. Jackson fills the nullable constructor values, and
 * the ignored properties below resolve each one to a non-null default. Cloning, equality and
 * hashing all work on those resolved values rather than on the raw inputs.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Badge @JsonCreator constructor(
    @JsonProperty("show") val _show:Boolean? = null,
    @Deprecated("Use text instead") @JsonProperty("number") val _number:Int? = null,
    @JsonProperty("text") val text:String?,
    @JsonProperty("textColor") val _textColor: String?  = null,
    @JsonProperty("textSize") val _textSize: Double?  = null,
    @JsonProperty("backgroundColor") val _backgroundColor: String?  = null,

) {
    /**
     * With only {"text":"3"} in the JSON, show becomes false, number 0 and textSize 11.0, and both
     * colours take the literals below.
     */
    @JsonIgnore val show:Boolean = _show?:false
    @JsonIgnore val number:Int = _number?:0
    @JsonIgnore val textColor:String = _textColor?:"#ffffff"
    @JsonIgnore val textSize:Double = _textSize?:11.0
    @JsonIgnore val backgroundColor:String = _backgroundColor?:"#ff0000"

    /**
     * Passes the resolved values back in as the raw inputs, so the copy has no nulls yet still
     * equals its source.
     */
    fun clone(): Badge{
        return Badge(
            show, number, text, textColor, textSize, backgroundColor
        )
    }

    /**
     * A badge built with a null show equals one built with false, because both resolve to the same
     * value.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Badge -> show == other.show &&
                    number == other.number &&
                    text == other.text &&
                    textColor == other.textColor &&
                    textSize == other.textSize &&
                    backgroundColor == other.backgroundColor
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = show.hashCode()
        result = 31 * result + number
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }
}
