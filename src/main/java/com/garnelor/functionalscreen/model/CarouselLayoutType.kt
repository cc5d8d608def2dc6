/*
 * The layout a carousel's items sit in: a horizontal list or a grid.
 */
package com.garnelor.functionalscreen.model

enum class CarouselLayoutType(val value: String) {
    ListType("list"),
    GridType("grid");

    companion object {
        /** Any value other than "grid" is a list. */
        fun getType(value: String?): CarouselLayoutType = if (value == GridType.value) GridType else ListType
    }
}
