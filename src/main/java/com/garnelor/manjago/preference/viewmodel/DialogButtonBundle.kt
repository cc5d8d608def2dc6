/*
 * Wraps a single button title in a Parcelable, so it can be passed in a Bundle.
 */
package com.garnelor.manjago.preference.viewmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DialogButtonBundle(val buttonTitle : String) : Parcelable
