/*
 * Groups route preferences under a pcId in a list editable in place.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceRoutes(
        @field:Key
        val type: String?,
        @field:Key
        val pcId: String,
        @field:Key
        val routes: MutableList<PreferenceRoute>
)
