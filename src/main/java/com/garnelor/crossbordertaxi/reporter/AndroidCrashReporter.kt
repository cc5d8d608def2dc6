/*
 * Forwards the shared crash-reporting contract to Firebase Crashlytics, fetching the Crashlytics
 * instance through a getter on every access. Each method wraps its calls in try/catch and only
 * logs failures locally, so reporting never throws into the caller. recordNonFatal writes the
 * custom keys first, then the message as a log line, then the exception, so the keys and log line
 * are attached to that report.
 */
package com.garnelor.crossbordertaxi.reporter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.crossbordertaxi.shared.reporter.CrashReporter
import com.garnelor.crossbordertaxi.shared.utils.log

class AndroidCrashReporter : CrashReporter {
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    override fun setUserId(userId: String?) {
        try {
            // A null user ID is sent as an empty string.
            crashlytics.setUserId(userId ?: "")
        } catch (e: Exception) {
            log("AndroidCrashReporter", "Failed to set user ID: ${e.message}")
        }
    }

    override fun setCustomKeys(keys: Map<String, Any?>) {
        // Values are stored as text, and a null value becomes the literal string "null"; if one
        // key fails, the keys before it stay set.
        try {
            keys.forEach { (key, value) ->
                crashlytics.setCustomKey(key, value?.toString() ?: "null")
            }
        } catch (e: Exception) {
            log("AndroidCrashReporter", "Failed to set keys: ${e.message}")
        }
    }

    override fun recordNonFatal(
        throwable: Throwable?,
        message: String?,
        keys: Map<String, Any?>
    ) {
        try {
            keys.forEach { (key, value) ->
                crashlytics.setCustomKey(key, value?.toString() ?: "null")
            }
            if (message != null) {
                crashlytics.log(message)
            }
            if (throwable != null) {
                crashlytics.recordException(throwable)
            } else {
                // Provide a basic exception so Crashlytics captures it
                val e = IllegalStateException(message ?: "non-fatal-without-throwable")
                // With neither a throwable nor a message, the recorded exception carries the fixed
                // text non-fatal-without-throwable.
                crashlytics.recordException(e)
            }
        } catch (e: Exception) {
            log("AndroidCrashReporter", "Failed to record crash: ${e.message}")
        }
    }

    /**
     * The unqualified log call in the catch resolves to the shared two-argument utility, not this
     * one-argument override, because the argument counts differ.
     */
    override fun log(message: String) {
        try {
            crashlytics.log(message)
        } catch (e: Exception) {
            log("AndroidCrashReporter", "Failed to log message: ${e.message}")
        }
    }
}
