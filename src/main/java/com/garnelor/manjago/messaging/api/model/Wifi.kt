/*
 * Parcelable network credentials: an SSID and its password, both non-null.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Wifi(val ssid: String, val password: String) : Parcelable
