/*
 * A latitude/longitude pair; stored as two columns where a Place embeds it and carried as a
 * Parcelable inside messages.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0
) : Parcelable
