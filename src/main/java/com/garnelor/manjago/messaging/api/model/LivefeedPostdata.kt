/*
 * Body of the live-feed requests that are scoped to where the user is (quick replies).
 */
package com.garnelor.manjago.messaging.api.model

data class LivefeedPostdata(
    val latLng: LatLng2?
)
