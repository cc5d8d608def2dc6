/*
 * Default colours, text settings and per-side spacing values used when styling a checkbox input
 * and its surrounding layout. The surrounding layout gets 12/10 padding, while the checkbox itself
 * has zero padding, margin, border and radius. All of these are shared process-wide, so changing a
 * var or an array element changes the defaults for every later checkbox.
 */
@file:JvmName("CheckBoxInputModelKt")

package com.garnelor.functionalscreen.modelview.input

internal const val DEFAULT_CHECKBOX_TEXT_COLOR = "#de000000"
/**
 * 2 is the value of View.TEXT_ALIGNMENT_TEXT_START.
 */
internal const val DEFAULT_CHECKBOX_TEXT_ALIGN = 2
internal const val DEFAULT_CHECKBOX_TEXT_SIZE = 14f
internal const val DEFAULT_CHECKBOX_TEXT_MAX_LINE = Int.MAX_VALUE

internal const val DEFAULT_CHECKBOX_BACKGROUND_COLOR = "#00000000"
internal const val DEFAULT_CHECKBOX_BORDER_COLOR = "#dddddd"

internal const val DEFAULT_CHECKBOX_LAYOUT_BACKGROUND_COLOR = "#00000000"
internal const val DEFAULT_CHECKBOX_LAYOUT_BORDER_COLOR = "#dddddd"
internal val DEFAULT_CHECKBOX_LAYOUT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
internal val DEFAULT_CHECKBOX_LAYOUT_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
internal val DEFAULT_CHECKBOX_LAYOUT_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
internal val DEFAULT_CHECKBOX_LAYOUT_PADDING = doubleArrayOf(12.0, 10.0, 12.0, 10.0)

internal val DEFAULT_CHECKBOX_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
internal val DEFAULT_CHECKBOX_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
internal val DEFAULT_CHECKBOX_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
internal val DEFAULT_CHECKBOX_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
/**
 * Declared var, so unlike the const values this default can be reassigned at runtime.
 */
internal var DEFAULT_CHECKBOX_GRAVITY = "leftTop"
internal var DEFAULT_CHECKBOX_LABEL_PADDING = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
