/*
 * Carries the map's display and gesture switches, plus optional clustering settings, as one
 * Parcelable value that can be passed in a Bundle or an Intent.
 */
package com.garnelor.functionalscreen.view.map.model

import android.os.Parcelable
import com.garnelor.functionalscreen.model.Cluster
import kotlinx.android.parcel.RawValue
import kotlinx.android.parcel.Parcelize

@Parcelize
class MapSettings(
        val showCurrentLocation: Boolean,
        val showCurrentLocationButton: Boolean,
        val showCompassButton: Boolean,
        val allowZoom: Boolean,
        val allowPinch: Boolean,
        val allowRotate: Boolean,
        val allowScroll: Boolean,
        val allowTilt: Boolean,
        val showTraffic: Boolean,
        val cluster: @RawValue Cluster?
) : Parcelable
