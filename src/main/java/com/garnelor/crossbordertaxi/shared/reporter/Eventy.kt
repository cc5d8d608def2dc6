/*
 * Forwards analytics events, user IDs and user properties to one swappable reporter that defaults
 * to a no-op.
 */
package com.garnelor.crossbordertaxi.shared.reporter

import kotlin.collections.emptyMap

object Eventy {
    @Volatile
    var reporter: EventReporter = NoopEventReporter
    fun logEvent(name: String, params: Map<String,Any> = emptyMap()) = reporter.logEvent(name, params)
    fun setUserId(s: String?) = reporter.setUserId(s)
    fun setUserProperties(properties: Map<String, String>) = reporter.setUserProperties(properties)
    /**
     * Passes name and value on to setUserProperty.
     */
    fun logEventValue(name: String, s: String?) = reporter.setUserProperty(name, s)

}
