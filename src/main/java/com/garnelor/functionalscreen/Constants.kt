/*
 * Holds shared colour strings and default view layout values. The default properties match the
 * parent's width, wrap the content's height, and use a transparent background, a grey border and
 * all-zero spacing. The spacing getters hand out the very array instances the defaults use, not
 * copies.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties

class Constants {
    companion object {
        const val BLACK_COLOR = "#000000"
        const val GREY_COLOR = "#dddddd"
        const val WHITE_COLOR = "#ffffff"
        const val TRANSPARENT_COLOR = "#00000000"
        const val DEFAULT_TEXT_COLOR = "#de000000"
        const val DEFAULT_BUTTON_BACKGROUND_COLOR = "#a5c711"
        const val DEFAULT_BUTTON_BORDER_COLOR = "#8eab10"

        /**
         * Returns the same DEFAULT_VIEW_PROPERTIES object on every call.
         */
        val defaultViewProperties: DefaultProperties
            get() {
                return DEFAULT_VIEW_PROPERTIES
            }

        private  val EMPTY_SPACING_DOUBLE = doubleArrayOf(0.0,0.0,0.0,0.0)

        val emptySpacingDouble: DoubleArray get() = EMPTY_SPACING_DOUBLE

        private  val EMPTY_SPACING_FLOAT = floatArrayOf(0.0F,0.0F,0.0F,0.0F)

        val emptySpacingFloat: FloatArray get() = EMPTY_SPACING_FLOAT

        /**
         * Keep this below the spacing arrays it reads, since companion properties initialize in
         * declaration order.
         */
        private val DEFAULT_VIEW_PROPERTIES = DefaultProperties(
            width = DefaultDimension(
                DefaultDimensionType.MatchParent,
                null
            ),
            height = DefaultDimension(
                DefaultDimensionType.WrapContent,
                null
            ),
            _backgroundColor = TRANSPARENT_COLOR,
            _padding = EMPTY_SPACING_DOUBLE,
            _margin = EMPTY_SPACING_DOUBLE,
            _cornerRadius = EMPTY_SPACING_FLOAT,
            _borderColor = GREY_COLOR,
            _borderWidthDp = EMPTY_SPACING_FLOAT
        )
    }
}
