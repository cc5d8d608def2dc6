/*
 * The badge over a screen's floating buttons that shows the support chat's unread message count:
 * it shows the number while one is waiting and hides itself when none are.
 */
package com.garnelor.manjago.functionalscreen.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class CounterFab(context: Context) : AppCompatTextView(context) {

    var count: Int = 0
        set(value) {
            field = value
            text = value.toString()
            visibility = if (value > 0) View.VISIBLE else View.GONE
        }

    init {
        tag = TAG
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.RED)
        visibility = View.GONE
    }

    companion object {
        const val TAG = "counterFab"
    }
}
