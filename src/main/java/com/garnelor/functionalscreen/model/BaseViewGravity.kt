/*
 * Maps view gravity between enum constants and their camel-case JSON strings. getValue and getType
 * are inverses, so getType(x.getValue(), anything) returns x for every constant.
 */
package com.garnelor.functionalscreen.model

enum class BaseViewGravity {
    LEFT,
    RIGHT,
    CENTER,
    TOP,
    BOTTOM,
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER_LEFT,
    CENTER_RIGHT;

    fun getValue() = when (this) {
        LEFT -> "left"
        RIGHT -> "right"
        CENTER -> "center"
        TOP -> "top"
        BOTTOM -> "bottom"
        LEFT_TOP -> "leftTop"
        LEFT_BOTTOM -> "leftBottom"
        RIGHT_TOP -> "rightTop"
        RIGHT_BOTTOM -> "rightBottom"
        CENTER_TOP -> "centerTop"
        CENTER_BOTTOM -> "centerBottom"
        CENTER_LEFT -> "centerLeft"
        CENTER_RIGHT -> "centerRight"
    }

    companion object Shared {

        /**
         * Matching is exact and case-sensitive; a null or unrecognized string returns the gravity
         * fallback, or LEFT when that is null too, so getType("middle", CENTER) is CENTER and
         * getType(null, null) is LEFT.
         */
        fun getType(g: String?, gravity: BaseViewGravity?): BaseViewGravity {
            return when (g) {
                "left" -> LEFT
                "right" -> RIGHT
                "center" -> CENTER
                "top" -> TOP
                "leftTop" -> LEFT_TOP
                "leftBottom" -> LEFT_BOTTOM
                "rightTop" -> RIGHT_TOP
                "rightBottom" -> RIGHT_BOTTOM
                "centerTop" -> CENTER_TOP
                "centerBottom" -> CENTER_BOTTOM
                "centerLeft" -> CENTER_LEFT
                "centerRight" -> CENTER_RIGHT
                "bottom" -> BOTTOM
                else -> gravity ?: LEFT
            }
        }
    }
}
