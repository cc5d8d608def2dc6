/*
 * Names the screen transition animations and converts each one to and from its string form.
 */
package com.garnelor.functionalscreen.model

enum class AnimationType {
    NONE, LEFT_TO_RIGHT, TOP_TO_BOTTOM;


    val value: String
        get() {
            return when (this) {
                NONE -> "none"
                LEFT_TO_RIGHT -> "leftToRight"
                TOP_TO_BOTTOM -> "bottomUp"
            }
        }

    companion object Shared {
        /**
         * A null or unrecognised string falls back to NONE, so getType(t.value) returns t for
         * every constant.
         */
        fun getType(value: String?): AnimationType {
            return when(value) {
                "none" -> NONE
                "leftToRight" -> LEFT_TO_RIGHT
                "bottomUp" -> TOP_TO_BOTTOM
                else -> NONE
            }
        }
    }
}
