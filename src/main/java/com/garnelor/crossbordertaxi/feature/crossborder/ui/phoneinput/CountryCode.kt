/*
 * Lists the supported dialling prefixes with display names and ISO codes, plus a lookup and a
 * default.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

enum class CountryCode(val code: String, val displayName: String, val isoCode: String) {
    SINGAPORE("+65", "Singapore", "SG"),
    MALAYSIA("+60", "Malaysia", "MY");

    companion object {
        /**
         * Matching ignores case, so "sg" finds SINGAPORE, and an unknown code gives null.
         */
        fun findByIsoCode(isoCode: String): CountryCode? =
            entries.find { it.isoCode.equals(isoCode, ignoreCase = true) }

        fun getDefault(): CountryCode = SINGAPORE
    }
}
