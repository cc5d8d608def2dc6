/*
 * Wraps the cancel-trip screen in a Material 3 Scaffold: the view model drives the top bar, the
 * snackbar host state feeds the snackbar slot, the screen's confirm bar sits in the bottom slot,
 * and the body is the list the screen hands in; a tap on empty space clears the focus manager's
 * focus.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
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
    fun RenderScaffold(bottomBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) {
        // The padding the Scaffold reports for its bars goes on to the content, which applies it
        // so the list is not drawn under the top bar or the bottom bar.
        Scaffold(
            modifier = Modifier.pointerInput(Unit, tapToClearFocus(focusManager)),
            topBar = { renderTopBar(viewModel) },
            snackbarHost = { renderSnackbarHost(snackBarHostState) },
            bottomBar = bottomBar,
            containerColor = KumCharterAppColors.brandBackground
        ) { padding ->
            content(padding)
        }
    }
}
