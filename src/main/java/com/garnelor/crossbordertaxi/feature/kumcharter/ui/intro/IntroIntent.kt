/*
 * User actions sent to IntroViewModel.handleIntent: start booking, or confirm an error.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

sealed class IntroIntent {
    object BookRide : IntroIntent()
    object ErrorShown : IntroIntent()
}
