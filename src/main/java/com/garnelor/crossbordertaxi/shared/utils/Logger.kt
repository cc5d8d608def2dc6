/*
 * The shared logger: every feature writes its tagged messages through these functions. Messages go
 * to Android's log under the given tag (and to standard output, which is where a JVM host sees
 * them). logDebug and logInfo only mark the level; logMessage is the plain form.
 */
package com.garnelor.crossbordertaxi.shared.utils

import android.util.Log

fun log(tag: String, message: String) {
    Log.d(tag, message)
}

fun log(message: String) = log("CrossBorderTaxi", message)

fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}

fun logInfo(tag: String, message: String) {
    Log.i(tag, message)
}

fun logMessage(tag: String, message: String) = log(tag, message)

fun LOG(tag: String, message: String) = log(tag, message)
