/*
 * A position as the messaging server sends it (lat, lng), held by a GeoPlace.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeoLatLng(
    @JvmField var lat: Double = 0.0,
    @JvmField var lng: Double = 0.0
) : Parcelable
