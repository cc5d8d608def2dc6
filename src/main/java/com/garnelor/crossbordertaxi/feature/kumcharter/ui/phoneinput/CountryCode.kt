/*
 * Fixed list of supported dialling prefixes, each pairing a display name with an ISO country code
 * for lookup.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

enum class CountryCode(
    val code: String,
    val displayName: String,
    val isoCode: String
) {
    SINGAPORE("+65", "Singapore", "SG"),
    MALAYSIA("+60", "Malaysia", "MY");

    companion object {
        fun getDefault(): CountryCode = SINGAPORE

        fun findByIsoCode(isoCode: String): CountryCode? {
            // Matching ignores case, so "sg" finds SINGAPORE; an unknown code returns null.
            return entries.find { it.isoCode.equals(isoCode, ignoreCase = true) }
        }
    }
}
