/*
 * Holds the style of a carousel page indicator read from JSON, where every field is optional. Each
 * underscore property keeps exactly what the JSON gave, possibly null. A matching public value
 * resolves it to a fallback, and equality, hashing and cloning read only those resolved values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselPageIndicator @JsonCreator constructor(
    @JsonProperty("type") val _type: String? = null,
    @JsonProperty("selectedColor") val _selectedColor: String? = null,
    @JsonProperty("unselectedColor") val _unselectedColor: String? = null,
    @JsonProperty("marginBottom") val _marginBottom: Int? = null,
    @JsonProperty("itemPadding") val _itemPadding: Int? = null,
    @JsonProperty("itemWidth") val _itemWidth: Int? = null

) {

    /**
     * Falls back to "circle", the CIRCLE value, when the JSON omits the type or sends null. The
     * string is not checked against the enum here.
     */
    @JsonIgnore
    val type: String = _type ?: CarouselPageIndicatorType.CIRCLE.value

    /**
     * The two colour fallbacks apply independently, so JSON that gives only selectedColor still
     * gets the default unselectedColor.
     */
    @JsonIgnore
    val selectedColor: String = _selectedColor ?: "#00000022"

    @JsonIgnore
    val unselectedColor: String = _unselectedColor ?: "#00000033"

    @JsonIgnore
    val marginBottom: Int = _marginBottom ?: 56

    @JsonIgnore
    val itemPadding: Int = _itemPadding ?: 8

    @JsonIgnore
    val itemWidth: Int = _itemWidth ?: 4

    /**
     * Passes the resolved values back as the raw arguments. For example, a copy of an indicator
     * parsed without a type has _type "circle" rather than null. It still equals the original,
     * because equals reads only the resolved fields.
     */
    fun clone(): CarouselPageIndicator {
        return CarouselPageIndicator(
            _type = this.type,
            _selectedColor = this.selectedColor,
            _unselectedColor = this.unselectedColor,
            _marginBottom = this.marginBottom,
            _itemPadding = this.itemPadding,
            _itemWidth = this.itemWidth
        )
    }


    override fun equals(other: Any?): Boolean {
        return if (other is CarouselPageIndicator){
            type == other.type &&
                    selectedColor == other.selectedColor &&
                    unselectedColor == other.unselectedColor &&
                    marginBottom == other.marginBottom &&
                    itemPadding == other.itemPadding &&
                    itemWidth == other.itemWidth
        }else{
            false
        }
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        result = 31 * result + marginBottom
        result = 31 * result + itemPadding
        result = 31 * result + itemWidth
        return result
    }

    enum class CarouselPageIndicatorType(val value: String) {
        CIRCLE("circle"),
        DASH("dash");

        companion object {
            /**
             * Any unrecognised string, such as "square", maps to CIRCLE, so callers always get one
             * of the two shapes.
             */
            fun getType(value: String): CarouselPageIndicatorType {
                return when (value) {
                    CIRCLE.value -> CIRCLE
                    DASH.value -> DASH
                    else -> CIRCLE
                }
            }
        }
    }
}
