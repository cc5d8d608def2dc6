/*
 * Groups a list of journeys under one pcId, which may be null.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceJourneys(
    @Key val pcId: String?,
    @Key val journeys: List<PreferenceJourney>
)
