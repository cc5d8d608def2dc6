/*
 * Forwards crash logs, errors, keys and user IDs to one swappable reporter.
 */
package com.garnelor.crossbordertaxi.shared.reporter

import kotlin.collections.emptyMap

object Crashy {
    /**
     * Volatile so a swap on one thread reaches other threads; until then the no-op default drops
     * every call.
     */
    @Volatile
    var reporter: CrashReporter = NoopCrashReporter
    fun log(msg: String) = reporter.log(msg)
    // Callers name the extra data customData, customKeys or context; null values are dropped before it
    // reaches the reporter.
    fun recordException(
        throwable: Throwable? = null,
        message: String? = null,
        customData: Map<String, Any?> = emptyMap(),
        customKeys: Map<String, Any?> = emptyMap(),
        context: Map<String, Any?> = emptyMap(),
    ) = reporter.recordNonFatal(throwable, message, (customData + customKeys + context).filterValues { it != null }.mapValues { it.value!! })
    fun setKeys(keys: Map<String,Any>) = reporter.setCustomKeys(keys)
    fun setUserId(s: String?) = reporter.setUserId(s)
}
