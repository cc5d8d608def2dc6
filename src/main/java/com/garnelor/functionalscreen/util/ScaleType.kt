/*
 * How a loaded image is fitted into its view: fit centre, centre inside, centre crop, or cropped
 * to a circle.
 */
package com.garnelor.functionalscreen.util

enum class ScaleType {
    FIT_CENTER, CENTER_INSIDE, CENTER_CROP, CIRCLE
}
