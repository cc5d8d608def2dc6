/*
 * Logs, then sends the screen-ready intent to the view model each time it is called, so the caller
 * decides how often that happens.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Effect function for screen ready trigger.
 */
internal suspend fun screenReadyEffect(viewModel: MyBookingsViewModel) {
    log("MyBookingsScreen", "Screen composed, triggering OnScreenReady")
    viewModel.processIntent(MyBookingsIntent.OnScreenReady)
}
