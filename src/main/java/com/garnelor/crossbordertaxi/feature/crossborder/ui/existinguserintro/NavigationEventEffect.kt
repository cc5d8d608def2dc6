/*
 * Suspends for as long as collection runs, passing every view-model navigation event to a new
 * NavigationEventCollector until the calling coroutine is cancelled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.material3.SnackbarHostState

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.utils.log

suspend fun collectNavigationEvents(
    viewModel: ExistingUserIntroViewModel,
    navigator: Navigator?,
    snackBarHostState: SnackbarHostState
) {
    log("ExistingUserIntroScreen", "LaunchedEffect for navigationEvent is Composed.")
    viewModel.navigationEvent.collect(NavigationEventCollector(navigator, snackBarHostState))
}
