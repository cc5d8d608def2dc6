/*
 * Carries one itinerary between two cities, with timing, walking, transfer and fare figures, route
 * legs and the start and end places. Every property is mutable and marked with @Key so the Google
 * API client's JSON parser can fill it by field name. All properties default to null except
 * routeLegs, which starts as an empty mutable list so callers can iterate it without a null check.
 */
package com.garnelor.manjago.messaging.api.model

import com.google.api.client.util.Key
import com.garnelor.manjago.placesearch.model.otp.v18.plan.FareWrapper
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary
import com.garnelor.manjago.preference.model.PreferencePlace

data class ItineraryResponse(
    @Key
    var id: String? = null,
    @Key
    var fromCityId: Int? = null,
    @Key
    var toCityId: Int? = null,
    @Key
    var duration: Long? = null,
    @Key
    var startTime: Long? = null,
    @Key
    var endTime: Long? = null,
    @Key
    var walkTime: Int? = null,
    @Key
    var transitTime: Long? = null,
    @Key
    var waitingTime: Long? = null,
    @Key
    var walkDistance: Float? = null,
    @Key
    var transfers: Int? = null,
    @Key
    var fare: FareWrapper? = null,
    @Key
    var routeLegs: List<Itinerary.Legs> = mutableListOf(),
    @Key
    var types: List<Itinerary.Type>? = null,
    @Key
    var to: PreferencePlace? = null,
    @Key
    var from: PreferencePlace? = null
)
