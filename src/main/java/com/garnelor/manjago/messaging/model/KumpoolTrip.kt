/*
 * Groups a trip id with its ordered list of legs.
 */
package com.garnelor.manjago.messaging.model

data class KumpoolTrip(val id: String, val legs: List<KumpoolLegs>)
