/*
 * One weather reading of a forecast: temperature, summary, chance of rain and its icon.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataPoint(
    @JvmField var temperature: Double = 0.0,
    @JvmField var summary: String? = null,
    @JvmField var precipProbability: Double? = null,
    @JvmField var iconUrl: String? = null
) : Parcelable
