/*
 * The journey a pre-journey message is about: where it starts and where it goes.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Journey(
    @JvmField var origin: GeoPlace? = null,
    @JvmField var destination: GeoPlace? = null
) : Parcelable
