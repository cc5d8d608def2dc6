/*
 * @Parcelize generates the Parcelable code, so this set of nullable per-platform script names,
 * form and reply text can travel in a Bundle.
 */
package com.garnelor.manjago.directchat.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReturnFromWeb(
    val scriptNameAndroid: String?,
    val scriptNameIOS: String?,
    val form: String?,
    val replyText: String?
) : Parcelable
