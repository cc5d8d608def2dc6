/*
 * The stop a stop message is about: its type, name and the services that usually call there,
 * and its id and city, which analytics match against saved routes.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Stop(
    @JvmField var type: String? = null,
    @JvmField var name: String? = null,
    @JvmField var serviceIds: List<String>? = null,
    @JvmField var id: String? = null,
    @JvmField var cityId: Int = 0
) : Parcelable
