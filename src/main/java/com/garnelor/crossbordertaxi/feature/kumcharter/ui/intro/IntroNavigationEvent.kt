/*
 * One-shot navigation signals that IntroViewModel emits on navigationEvent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

sealed class IntroNavigationEvent {
    object ToBookRide : IntroNavigationEvent()
}
