/*
 * Removes every TextWatcher a recycled EditText still holds, including ones added by code that
 * kept no reference to them, by clearing TextView's private listener list through reflection.
 */
package com.garnelor.functionalscreen.utils

import android.widget.TextView

object ReflectionTextWatcher {

    /** Empties the view's TextWatcher list; a platform without that field leaves the view as it is. */
    fun clearTextWatchers(textView: TextView) {
        try {
            val field = TextView::class.java.getDeclaredField("mListeners")
            field.isAccessible = true
            (field.get(textView) as? MutableList<*>)?.clear()
        } catch (e: ReflectiveOperationException) {
        }
    }
}
