/*
 * Typed lookups over a Flags string map: each reads the raw text for a key and returns the given
 * default when the map, the key or the parse is missing.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

fun Flags.getBoolean(key: String, default: Boolean = false): Boolean {
    val value = extras?.get(key)
    // Matching ignores case, so "YES" gives true, while unrecognised text such as "maybe" falls
    // back to default.
    return when (value?.lowercase()) {
        "true", "1", "y", "yes", "on" -> true
        "false", "0", "n", "no", "off" -> false
        else -> default
    }
}

fun Flags.getString(key: String, default: String? = null): String? {
    return extras?.get(key) ?: default
}

fun Flags.getInt(key: String, default: Int = 0): Int {
    // Text like "1.5" fails toIntOrNull, so it returns default.
    return extras?.get(key)?.toIntOrNull() ?: default
}

fun Flags.getDouble(key: String, default: Double = 0.0): Double {
    return extras?.get(key)?.toDoubleOrNull() ?: default
}
