/*
 * A click listener that drops clicks arriving too soon after the last accepted one (250 ms by
 * default) and passes the rest to onSafeClick. mLastClickTime sits in the companion, so it is
 * shared by every instance. A click on one view therefore also blocks clicks on other views. For
 * example, if a click is accepted at 1000 ms, one at 1200 ms is dropped (200 < 250) and one at
 * 1260 ms is accepted.
 */
package com.garnelor.functionalscreen.base

import android.os.SystemClock
import android.view.View
import androidx.annotation.IntRange

abstract class SafeOnClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so changes to the wall clock can't break the interval
        // check.
        val currentClickTime = SystemClock.elapsedRealtime()
        if (currentClickTime - mLastClickTime < mMinClickElapsedTimeMs) {
            return
        }
        mLastClickTime = currentClickTime
        onSafeClick(v)
    }

    abstract fun onSafeClick(v: View?)

    @IntRange(from = 0)
    private var mMinClickElapsedTimeMs: Long

    companion object {
        private const val MIN_CLICK_ELAPSED_TIME_MS: Long = 250
        private var mLastClickTime: Long = 0
    }

    constructor() {
        mMinClickElapsedTimeMs = MIN_CLICK_ELAPSED_TIME_MS
    }

    /**
     * A value of 0 lets every click through. The value is in milliseconds.
     */
    constructor(minClickElapsedMs: Int) {
        mMinClickElapsedTimeMs = minClickElapsedMs.toLong()
    }
}
