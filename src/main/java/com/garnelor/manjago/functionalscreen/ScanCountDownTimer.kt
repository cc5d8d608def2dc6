/*
 * Runs a countdown for millisInFuture milliseconds, ignores every tick, and tells the given
 * MTBleManager to stop monitoring when time runs out.
 */
package com.garnelor.manjago.functionalscreen

import android.os.CountDownTimer
import com.belbebex.mtblemanager.MTBleManager

class ScanCountDownTimer(
    private val manager: MTBleManager,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Do nothing
    }

    override fun onFinish() {
        manager.stopMonitoring()
    }
}
