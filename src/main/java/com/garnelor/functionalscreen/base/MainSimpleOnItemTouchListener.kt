/*
 * Reports the adapter row under each intercepted touch to a listener, without consuming the touch.
 */
package com.garnelor.functionalscreen.base

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class MainSimpleOnItemTouchListener (private val listener: OnInterceptTouchEventListener) :
    RecyclerView.SimpleOnItemTouchListener() {

    interface OnInterceptTouchEventListener {
        fun onRowIntercepted(position: Int)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // A touch over empty space reports RecyclerView.NO_POSITION.
        val position: Int = if (child != null) rv.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
        listener.onRowIntercepted(position)
        // Returning false leaves the event to normal handling, so the listener only observes.
        return false
    }
}
