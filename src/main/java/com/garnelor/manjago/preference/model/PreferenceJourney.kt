/*
 * Models one saved journey with its type and commutes, and optionally an itinerary and a
 * preference id.
 */
package com.garnelor.manjago.preference.model

import com.google.api.client.util.Key

data class PreferenceJourney(
    @Key val journeyId: String,
    @Key val type: String,
    @Key val commutes: List<PreferenceCommute>,
    @Key val itinerary: PreferenceItinerary? = null,
    @Key val prefId: String? = null
) {
    /**
     * Either end place may be null; only the id is required.
     */
    data class PreferenceItinerary(
        @Key val id: String,
        @Key val to: PreferencePlace? = null,
        @Key val from: PreferencePlace? = null
    )
}
