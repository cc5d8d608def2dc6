/*
 * Holds optional values attached to a QuickReply, and every field may be null. @Parcelize
 * generates the Parcelable code, which requires Wifi to be Parcelable too.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize data class Payload (val messageId: String?
                               , val link: String?
                               , val zoneId: String?
                               , val channelId: String?
                               , val wifi: Wifi?
                               , val cityId: Int?
                               , val permissionType: String?) : Parcelable
