/*
 * Wraps a lambda as a TimerTask; run invokes it on the Timer's thread.
 */
package com.garnelor.functionalscreen

import java.util.TimerTask

class MyTimerTask(private val task:()->Unit): TimerTask() {
    override fun run() {
        task.invoke()
    }
}
