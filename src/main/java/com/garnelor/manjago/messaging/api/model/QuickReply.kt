/*
 * Describes one quick reply option, which may carry a post-back URL, an image and a Payload.
 * @Parcelize makes it Parcelable, which depends on Payload also being Parcelable.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize data class QuickReply(val id: String
                                 , var type: String
                                 , var desc: String
                                 , val postBackUrl: String?
                                 , val image: String?
                                 , val payload: Payload?) : Parcelable
