/*
 * The stop a stop message is about: its type, name and the services that usually call there.
 */
package com.garnelor.manjago.messaging.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Stop(
    @JvmField var type: String? = null,
    @JvmField var name: String? = null,
    @JvmField var serviceIds: List<String>? = null
) : Parcelable
