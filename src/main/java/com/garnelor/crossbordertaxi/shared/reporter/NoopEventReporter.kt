/*
 * Event reporter whose methods all do nothing, used as Eventy's default so early calls are
 * dropped.
 */
package com.garnelor.crossbordertaxi.shared.reporter

object NoopEventReporter : EventReporter {
    override fun setUserId(s: String?) {}
    override fun setUserProperties(properties: Map<String, String>) {}
    override fun setUserProperty(name: String, s: String?) {}
    override fun logEvent(name: String, params: Map<String, Any>) {}
}
