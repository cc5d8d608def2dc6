/*
 * Writes a debug log line with the error response's success flag and message, and returns Log.d's
 * result.
 */
package com.garnelor.functionalscreen

import android.util.Log

import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse

fun submitErrorResponseLog(response: FunctionalScreenSubmitErrorResponse): Int {
    val succes = response.success
    val message = response.message
    return Log.d("FunPresenter", "submitError response - success$succes  message:$message")
}
