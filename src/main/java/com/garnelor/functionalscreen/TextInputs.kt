/*
 * Sets up the EditText of a server-described text input: its text style, hint, length limit and
 * starting text; a watcher that reports each change, runs the field's key events (after their
 * debounce) and asks the server to validate the value; and a focus listener that runs the field's
 * focus events.
 */
package com.garnelor.functionalscreen

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garnelor.functionalscreen.model.BaseTextInput
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.model.OnFocusEvent
import com.garnelor.functionalscreen.model.OnKeyEvent
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener

/**
 * Styles the text and shows the field's hint and length limit. When shouldSetText is set, the text
 * is what the screen already holds for the field, else the field's set value, else its label text.
 */
fun EditText.configureEditText(screen: String, field: BaseView, textProperties: DefaultTextProperties, shouldSetText: Boolean) {
    setTextColor(textProperties.textColor.parseColorWithAlpha())
    textSize = textProperties.textSize
    val input = field as? BaseTextInput ?: return
    input.textField?.let { textField ->
        textField.hintText?.let { hint = it }
        setMaxLength(textField.maxLength)
    }
    if (shouldSetText) {
        val text = SDUHelper.getInputValue(screen, field.id)?.toString() ?: input.setValue ?: input.inputLabel.text.description
        setText(text)
        setSelection(this.text.length)
    }
}

/**
 * Adds and returns a watcher for the field: every change goes to listener.onTextChange; the field's
 * key events go to onKeyListener after their debounce, and a field with server validation has the
 * value validated (after its debounce) through the validation listener for the row.
 */
fun EditText.addKeyTextWatcher(
    field: BaseView,
    onKeyListener: OnKeyListener?,
    listener: OnKeyListener,
    onInputValidationListener: OnInputValidationListener? = null,
    inputRowId: String? = null,
    validationCallback: ValidationCallback? = null
): TextWatcher {
    val handler = Handler(Looper.getMainLooper())
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            listener.onTextChange()
            handler.removeCallbacksAndMessages(null)
            field.events?.filterIsInstance<OnKeyEvent>()?.forEach { event ->
                handler.postDelayed({ onKeyListener?.onEventTextChange(field.id, event.action) }, event.debounce ?: 0L)
            }
            val validation = (field as? InputTextField)?.serverValidation
            if (validation != null && validation.enabled && onInputValidationListener != null && inputRowId != null) {
                val value = s?.toString() ?: ""
                handler.postDelayed({
                    onInputValidationListener.inputValidate(validationCallback, inputRowId, field.id, value)
                }, validation.debounce.toLong())
            }
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

/** Every focus change goes to listener; gaining focus also runs the field's focus events. */
fun EditText.setupFocusListener(field: BaseView, onFocusListener: OnFocusListener?, listener: OnFocusListener) {
    setOnFocusChangeListener { _, hasFocus ->
        listener.onFocusChanged()
        if (hasFocus) {
            field.events?.filterIsInstance<OnFocusEvent>()?.forEach { onFocusListener?.onEventFocusChanged(field.id, it.action) }
        }
    }
}
