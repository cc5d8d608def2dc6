/*
 * Wraps a tag name, which Gson reads from the JSON key "name", and can be passed between Android
 * components as a Parcelable.
 */
package com.garnelor.manjago.messaging.api.model

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class Tag(
    @SerializedName("name")
    var tagName: String
) : Parcelable {

}
