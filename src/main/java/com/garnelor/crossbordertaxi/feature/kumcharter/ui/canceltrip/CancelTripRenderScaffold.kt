/*
 * Wraps the cancel-trip screen in a Material 3 Scaffold: the view model drives the top bar, the
 * snackbar host state feeds the snackbar slot, and the body is built by CancelTripRenderContent
 * from the focus manager, state, screen and strings held here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripRenderScaffold(
    private val viewModel: CancelTripViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val focusManager: FocusManager,
    private val state: CancelTripState,
    private val screen: CancelTripScreen,
    private val strings: LocalizedStrings
) {
    @Composable
    fun RenderScaffold() {
        // The padding the Scaffold reports for its bars goes on to RenderContent, which applies it
        // so the list is not drawn under the top bar.
        Scaffold(
            topBar = { renderTopBar(viewModel) },
            snackbarHost = { renderSnackbarHost(snackBarHostState) },
            containerColor = KumCharterAppColors.brandBackground
        ) { padding ->
            CancelTripRenderContent(
                focusManager = focusManager,
                state = state,
                viewModel = viewModel,
                screen = screen,
                strings = strings
            ).RenderContent(padding)
        }
    }
}
