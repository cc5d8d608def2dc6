/*
 * Mutable Parcelable bag of optional action data, typically with only the fields relevant to one
 * action set.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable

import com.garnelor.manjago.messaging.model.Channel
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
class ActionPayload(
        var channel: Channel? = null,
        var trip: TripInfo? = null,
        var bot: ActionPayLoadBot? = null,
        var permissionType: String? = null,
        var email: ActionPayLoadEmail? = null,
        var replyText: String?,
        var threadId: String?
):Parcelable
