/*
 * Names the only navigation target from the intro screen: the booking screen.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

sealed class IntroNavigationEvent {
    object ToBookingScreen : IntroNavigationEvent()
}
