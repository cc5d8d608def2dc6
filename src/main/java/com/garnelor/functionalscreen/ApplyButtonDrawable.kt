/*
 * Sets the given StateListDrawable as the CheckBox's button drawable.
 */
package com.garnelor.functionalscreen

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox

internal fun applyButtonDrawable(checkBox: CheckBox, stateList: StateListDrawable) {
    checkBox.buttonDrawable = stateList
}
