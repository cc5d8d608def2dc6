/*
 * Runs a task repeatedly at a fixed rate on a background Timer, and keeps the last interval and
 * form it was started with.
 */
package com.garnelor.functionalscreen

import java.util.Timer

class TimerManager {

    private var timer: Timer? = null
    var intervalInSeconds: Double = 10.0
    var form:String? = null


    fun startTimer(intervalInSeconds: Double,form: String?, task:()->Unit) {

        this.intervalInSeconds = intervalInSeconds
        this.form = form

        // Schedule task with the specified interval
        val intervalInMilliseconds = (intervalInSeconds * 1000).toLong()

        // Delay and interval both set to intervalInMilliseconds
        timer?.cancel()
        timer = Timer().apply {
            // For example, 2.5 seconds becomes 2500 ms, so the task first runs after 2.5 s and
            // then every 2.5 s.
            scheduleAtFixedRate(MyTimerTask(task), intervalInMilliseconds, intervalInMilliseconds)
        }

    }

    // Stop the timer
    fun stopTimer() {
        // A cancelled Timer cannot be reused, so clearing it lets a later startTimer build a new
        // one.
        timer?.cancel()
        timer = null
    }


}
