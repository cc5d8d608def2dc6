/*
 * Turns a one-time paymentSuccess flag, left in NavigationResultStore by an earlier screen, into
 * dialog state for trip details. The hasCheckedPaymentSuccess guard limits the read to once per
 * state holder. showPaymentSuccessDialogState is only ever set to true here and never cleared.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.NavigationResultStore
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Checks for payment success result from navigation store.
 */
suspend fun checkPaymentSuccessResult(
    hasCheckedPaymentSuccess: MutableState<Boolean>,
    showPaymentSuccessDialogState: MutableState<Boolean>
) {
    if (!hasCheckedPaymentSuccess.value) {
        log("TripDetailsScreen", "Checking for payment success result on screen load")
        val result = NavigationResultStore.consumeResult<Boolean>("paymentSuccess")
        log("TripDetailsScreen", "Payment success result from NavigationResultStore: $result")
        // The guard is set whether the result is true, false or null, so relaunching the calling
        // effect does not read the store again.
        hasCheckedPaymentSuccess.value = true

        if (result == true) {
            log("TripDetailsScreen", "Payment success detected, will show dialog after loading completes")
            showPaymentSuccessDialogState.value = true
        } else {
            log("TripDetailsScreen", "No payment success result found, dialog will not be shown")
        }
    }
}
