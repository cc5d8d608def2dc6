/*
 * Pairs a pcId with its list of places, both keyed for JSON mapping.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferencePlaces(
    @Key val pcId: String,
    @Key val places: List<PreferencePlace>
)
