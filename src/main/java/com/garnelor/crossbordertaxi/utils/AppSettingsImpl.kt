/*
 * Adapts a multiplatform Settings store to the AppSettings interface: reads return null for absent
 * keys, and writes go straight to the store.
 */
package com.garnelor.crossbordertaxi.utils

import com.russhwolf.settings.Settings

class AppSettingsImpl(private val settings: Settings) : AppSettings {
    override fun getString(key: String): String? {
        return settings.getStringOrNull(key)
    }

    override fun putString(key: String, value: String) {
        settings.putString(key, value)
    }
}
