/*
 * Reads the EditText's current text and hands it, with the view's id, the row id and the callback,
 * to the listener's inputValidate.
 */
package com.garnelor.functionalscreen

import android.widget.EditText
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener

internal fun inputValidationRun(
    view: BaseView,
    editText: EditText,
    listener: OnInputValidationListener,
    callback: ValidationCallback,
    inputRowId: String
) {
    val viewId = view.id
    val value = editText.text.toString()
    listener.inputValidate(callback, inputRowId, viewId, value)
}
