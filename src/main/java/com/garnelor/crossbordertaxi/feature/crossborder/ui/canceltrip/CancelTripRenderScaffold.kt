/*
 * Builds the cancel-trip screen as an object that can be called as a composable. Calling it lays
 * out a Scaffold with a top bar, a snackbar host and a gray background, and fills a LazyColumn
 * from the captured state. The column shows a spinner while loading and an error card when an
 * error is present. Otherwise it shows the trip, price, reason, comment, policy and action
 * sections drawn by the screen object. User input in those sections goes back to the view model as
 * intents, and since the state is a fixed constructor value, a different state needs a new
 * instance.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Implements the composable function type, so the instance can be passed wherever a composable
 * lambda is expected.
 */
class CancelTripRenderScaffold(
    private val strings: LocalizedStrings,
    private val viewModel: CancelTripViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val focusManager: FocusManager,
    private val state: CancelTripState,
    private val screen: CancelTripScreen
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Scaffold(
            topBar = { cancelTripTopBar(strings, viewModel) },
            snackbarHost = { cancelTripSnackbarHost(snackBarHostState) },
            containerColor = CrossBorderAppColors.gray2
        ) { renderContent(it) }
    }

    @Composable
    private fun renderContent(paddingValues: PaddingValues) {
        // The handler is keyed on focusManager, so it is rebuilt only when a different focus
        // manager is supplied.
        val onClearFocus = remember(focusManager) { clearFocusOnTap(focusManager) }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .pointerInput(Unit, onClearFocus),
            contentPadding = PaddingValues(
                start = 15.dp,
                end = 15.dp,
                top = 20.dp,
                bottom = 15.dp
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            populateLazyColumn(
                state = state,
                viewModel = viewModel,
                strings = strings,
                screen = screen
            )
        }
    }

    private fun LazyListScope.populateLazyColumn(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        strings: LocalizedStrings,
        screen: CancelTripScreen
    ) {
        // The branches are checked in order, so a state that is loading and also has an error
        // shows only the spinner.
        when {
            state.readLoading() -> {
                item {
                    CircularProgressIndicator()
                }
            }

            state.readError() != null -> {
                item {
                    state.renderItemCard(viewModel)
                }
            }

            else -> {
                item {
                    screen.renderTripInfo(booking = state.readBooking(), strings = strings)
                }
                item {
                    screen.renderPriceInfo(booking = state.readBooking(), strings = strings)
                }
                item {
                    // The selected reason is read from state, and the callback only forwards an
                    // intent. The selection shown changes only when a new state reaches this
                    // class.
                    screen.showCancellationReasons(
                        selectedReason = state.readCancellationReason(),
                        onReasonSelected = { reason ->
                            viewModel.handleIntent(CancelTripIntent.SelectCancellationReason(reason))
                        },
                        strings = strings
                    )
                }
                item {
                    // The comments field works the same way: the text shown comes from state, and
                    // each edit is sent to the view model as an intent.
                    screen.showAdditionalComments(
                        comments = state.readAdditionalComments(),
                        onCommentsChange = { comments ->
                            viewModel.handleIntent(CancelTripIntent.UpdateAdditionalComments(comments))
                        },
                        strings = strings
                    )
                }
                item {
                    screen.showCancellationPolicy(strings = strings)
                }
                item {
                    // Whether confirm is enabled comes from the state. Confirm and keep-booking
                    // each send a single intent with no payload.
                    screen.showActionButtons(
                        isEnabled = state.readConfirmButtonEnabled(),
                        isLoading = state.readLoading(),
                        onConfirm = { viewModel.handleIntent(CancelTripIntent.ConfirmCancellation) },
                        onKeepBooking = { viewModel.handleIntent(CancelTripIntent.KeepBooking) },
                        strings = strings
                    )
                }
            }
        }
    }

}
