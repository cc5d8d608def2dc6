/*
 * The weather a weather message shows: the place and its current reading.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WeatherForecast(
    @JvmField var place: String? = null,
    @JvmField var currently: DataPoint? = null
) : Parcelable
