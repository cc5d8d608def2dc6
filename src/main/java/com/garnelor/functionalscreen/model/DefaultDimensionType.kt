/*
 * How a view's width or height is sized when the JSON gives no dimension of its own: wrap its
 * content, match its parent (or the constraint layout's 0dp match), a fixed value in dp, or a
 * share of the parent by weight.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class DefaultDimensionType(@get:JsonValue val value: String) {
    WrapContent("wrapContent"),
    MatchParent("matchParent"),
    ConstraintLayoutMatchParent("constraintLayoutMatchParent"),
    FixedValue("fixedValue"),
    Weight("weight");

    companion object {
        /** An unknown or null name falls back to WrapContent. */
        @JvmStatic
        @JsonCreator
        fun getType(value: String?): DefaultDimensionType =
            entries.firstOrNull { it.value == value } ?: WrapContent
    }
}
