/*
 * Crash reporter that ignores every call; Crashy's default until a real reporter is assigned.
 */
package com.garnelor.crossbordertaxi.shared.reporter

object NoopCrashReporter : CrashReporter {
    override fun setUserId(s: String?) {}
    override fun setCustomKeys(keys: Map<String, Any>) {}
    override fun recordNonFatal(e: Throwable?, s: String?, keys: Map<String, Any>) {}
    override fun log(msg: String) {}
}
