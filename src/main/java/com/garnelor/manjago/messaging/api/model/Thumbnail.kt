/*
 * Describes a thumbnail image by its URL, width and height; Room stores the URL under the column
 * name thumbnailUrl.
 */
package com.garnelor.manjago.messaging.api.model

import android.os.Parcelable

import androidx.room.ColumnInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Thumbnail(
    @ColumnInfo(name = "thumbnailUrl")
    var url: String,
    var width: Int,
    var height: Int
) : Parcelable
