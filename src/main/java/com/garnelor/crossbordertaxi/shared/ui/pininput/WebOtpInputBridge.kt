/*
 * Single shared object offering listening, listener and code-received entry points for one-time
 * code input.
 */
package com.garnelor.crossbordertaxi.shared.ui.pininput

/**
 * All calls are no-ops.
 */
object WebOtpInputBridge {
    fun startListening() {}
    fun stopListening() {}
    fun setOnChangeListener(onChange: (String) -> Unit) {}
    fun onCodeReceived(value: String) {}
    fun updateValue(value: String) {}
}
