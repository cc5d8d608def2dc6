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
    fun recordException(e: Throwable? = null, s: String? = null, keys: Map<String,Any> = emptyMap()) = reporter.recordNonFatal(e, s, keys)
    fun setKeys(keys: Map<String,Any>) = reporter.setCustomKeys(keys)
    fun setUserId(s: String?) = reporter.setUserId2(s)
}
