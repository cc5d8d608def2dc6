/*
 * The journey a pre-journey message is about: where it starts, where it goes and the itinerary
 * planned between them.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Journey(
    @JvmField var origin: GeoPlace? = null,
    @JvmField var destination: GeoPlace? = null,
    @JvmField var itinerary: JourneyItinerary? = null
) : Parcelable
