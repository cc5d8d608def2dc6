/*
 * Reads the one-time paymentSuccess result at most once per flag and opens the dialog only when
 * the result is exactly true.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.runtime.MutableState
import com.garnelor.crossbordertaxi.shared.utils.NavigationResultStore

private suspend fun checkPaymentSuccess(
    hasCheckedPaymentSuccess: MutableState<Boolean>,
    showPaymentSuccessDialog: MutableState<Boolean>
) {
    if (!hasCheckedPaymentSuccess.value) {
        // Set before consuming, so later calls skip the store even when no result was found.
        hasCheckedPaymentSuccess.value = true

        // Check navigation result store
        val paymentSuccess =
            NavigationResultStore.consumeResult<Boolean>("paymentSuccess")
        if (paymentSuccess == true) {
            showPaymentSuccessDialog.value = true
        }
    }
}
