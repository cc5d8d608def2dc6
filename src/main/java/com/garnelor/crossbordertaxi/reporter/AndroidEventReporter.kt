/*
 * Adapts the shared analytics contract to a FirebaseAnalytics instance supplied by the caller.
 * Each single call is wrapped so that failures are logged locally and swallowed. setUserProperties
 * loops through setUserProperty, so one failing property does not stop the rest. Event parameters
 * pass through toBundle, which narrows arbitrary values to types a Bundle can hold.
 */
package com.garnelor.crossbordertaxi.reporter

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.garnelor.crossbordertaxi.shared.reporter.EventReporter
import com.garnelor.crossbordertaxi.shared.utils.log

class AndroidEventReporter(
    private val analytics: FirebaseAnalytics
) : EventReporter {

    override fun setUserId(userId: String?) {
        try {
            analytics.setUserId(userId)
        } catch (e: Exception) {
            log("AndroidEventReporter", "Failed to setUserId: ${e.message}")
        }
    }

    override fun logEvent(name: String, params: Map<String, Any?>) {
        try {
            analytics.logEvent(name, params.toBundle())
        } catch (e: Exception) {
            log("AndroidEventReporter", "Failed to logEvent($name): ${e.message}")
        }
    }

    override fun setUserProperty(name: String, value: String?) {
        try {
            analytics.setUserProperty(name, value)
        } catch (e: Exception) {
            log("AndroidEventReporter", "Failed to setUserProperty($name): ${e.message}")
        }
    }

    override fun setUserProperties(properties: Map<String, String?>) {
        properties.forEach { (key, value) ->
            setUserProperty(key, value)
        }
    }
}

/**
 * Keeps null, String, Boolean, Int, Long, Double and Float as they are and turns anything else
 * into its toString text; for example, a list of 1 and 2 becomes the string "[1, 2]". Each map
 * entry yields exactly one pair, so the bundle has one key per entry.
 */
private fun Map<String, Any?>.toBundle(): Bundle {
    return bundleOf(*this.flatMap { (key, value) ->
        val v: Any? = when (value) {
            null -> null
            is String -> value
            is Boolean -> value
            is Int -> value
            is Long -> value
            is Double -> value
            is Float -> value
            else -> value.toString()
        }
        listOf<Pair<String, Any?>>(key to v)
    }.toTypedArray())
}
