/*
 * Parcelable user record; the type property maps to the Room column named userType.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class User(var botId: String?, var userName : String,  @ColumnInfo(name = "userType") var type : String, var logo: String) : Parcelable {

}
