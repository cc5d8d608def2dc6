/*
 * Forwards a screen resume to the view model's onScreenResumed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

class ResumeEffect(
    private val viewModel: BookingTypeViewModel
) {
    suspend fun run() {
        viewModel.onScreenResumed()
    }
}
