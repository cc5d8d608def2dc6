/*
 * Holds one route preference: city, pattern, route name and stop are required, while the four
 * fields defaulting to null may be left out.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceRoute(
    @field:Key
    val cityId: Int,
    @field:Key
    val patternId: String,
    @field:Key
    val routeName: String,
    @field:Key
    val stop: PreferencePlace,
    @field:Key
    val type: String? = null,
    @field:Key
    val prefId: String? = null,
    @field:Key
    val routeColor: String? = null,
    @field:Key
    val routeDesc: String? = null
)
