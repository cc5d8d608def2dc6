/*
 * Returned from a DisposableEffect so that, on disposal, the held visibility state is passed with
 * false to TripDetailsScreen.writeSheetFlagShared.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class VisibilityDisposableEffect(private val isScreenVisible: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() {
        TripDetailsScreen.writeSheetFlagShared(isScreenVisible, false)
    }
}
