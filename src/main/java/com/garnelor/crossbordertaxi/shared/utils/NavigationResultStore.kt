/*
 * Hands a result from one screen to the next one: the first stores it under a key before
 * navigating, the next consumes it once (a second read gives null).
 */
package com.garnelor.crossbordertaxi.shared.utils

object NavigationResultStore {
    private val results = mutableMapOf<String, Any?>()

    fun storeResult(key: String, value: Any?) {
        synchronized(results) { results[key] = value }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> consumeResult(key: String): T? = synchronized(results) { results.remove(key) as T? }
}
