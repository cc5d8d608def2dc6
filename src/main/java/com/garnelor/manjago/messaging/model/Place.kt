/*
 * An address with its position; embedded into message and journey rows (address, latitude,
 * longitude columns).
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import androidx.room.Embedded
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Place(
    @JvmField @Embedded var latlng: Location? = null,
    @JvmField var address: String? = null
) : Parcelable
