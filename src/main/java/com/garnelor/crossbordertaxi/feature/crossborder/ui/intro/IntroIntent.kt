/*
 * Models the two intro screen actions: starting a booking and acknowledging a shown error.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

sealed class IntroIntent {
    object StartBooking : IntroIntent()
    object ErrorShown : IntroIntent()
}
