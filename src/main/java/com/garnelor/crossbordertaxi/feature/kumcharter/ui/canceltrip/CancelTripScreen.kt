/*
 * Shows a form for cancelling one trip, identified by the tripId the screen is built with, and
 * passes every user action to a CancelTripViewModel as an intent. Content creates the view model
 * once, collects its state flow and hands everything to Render. Render sends Load once, listens
 * for navigation events to pop the screen, and lays out a scaffold with trip, policy, reason and
 * comment cards plus a bottom confirm button. Checkbox taps, typed comments and the button tap go
 * out as UpdateReason, UpdateComment and ConfirmCancel intents. The new state comes back through
 * the collected flow and redraws the cards. Error text in the state is shown in a snackbar by
 * HandleStateError.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import kotlinx.coroutines.flow.SharedFlow

/**
 * Both constructor values go into the view model when Content first runs. fromBookingConfirm is
 * also read directly by ConfirmButton in the bottom bar.
 */
class CancelTripScreen(
    private val tripId: String,
    private val fromBookingConfirm: Boolean = false
) : BaseScreen<CancelTripState, CancelTripViewModel>() {

    /**
     * Only displays data, with no state or callbacks. The six strings are stacked in a fixed
     * order, pickup group first and then dropoff, with names styled larger than the address and
     * time lines.
     */
    @Composable
    private fun TripDetailsCard(
        pickupName: String,
        pickupAddress: String,
        pickupDateTime: String,
        dropoffName: String,
        dropoffAddress: String,
        dropoffDateTime: String
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, TripCardBorderColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = pickupName,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                    color = KumCharterAppColors.mainText
                )
                Text(
                    text = pickupAddress,
                    style = MaterialTheme.typography.bodySmall,
                    color = KumCharterAppColors.gray1
                )
                Text(
                    text = pickupDateTime,
                    style = MaterialTheme.typography.bodySmall,
                    color = KumCharterAppColors.gray1
                )
                Text(
                    text = dropoffName,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                    color = KumCharterAppColors.mainText
                )
                Text(
                    text = dropoffAddress,
                    style = MaterialTheme.typography.bodySmall,
                    color = KumCharterAppColors.gray1
                )
                Text(
                    text = dropoffDateTime,
                    style = MaterialTheme.typography.bodySmall,
                    color = KumCharterAppColors.gray1
                )
            }
        }
    }

    /**
     * Static card whose text comes only from the localized strings. The single Column inside the
     * Row takes weight 1f, so the text wraps within the width left after padding.
     */
    @Composable
    private fun CancellationPolicyCard(strings: LocalizedStrings) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = PolicyCardBackgroundColor),
            border = BorderStroke(1.dp, KumCharterAppColors.brandPrimary)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = strings.cancellationPolicy(),
                            style = MaterialTheme.typography.bodyLarge,
                            fontWeight = FontWeight.Medium,
                            color = KumCharterAppColors.brandPrimary
                        )
                        Text(
                            text = strings.cancellationPolicyText(),
                            style = MaterialTheme.typography.bodySmall,
                            color = KumCharterAppColors.gray1
                        )
                    }
                }
            }
        }
    }

    /**
     * Selection is controlled from outside. The card keeps no selection of its own: which box is
     * ticked depends only on the reason argument, and taps are reported through onReasonSelected.
     */
    @Composable
    private fun CancellationReasonsCard(
        reason: CancellationReason?,
        onReasonSelected: (CancellationReason) -> Unit,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, KumCharterAppColors.gray5)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = strings.selectCancellationReason(),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                    color = KumCharterAppColors.mainText
                )

                // Draws one row per enum entry, in declaration order. Only the entry equal to
                // reason is ticked, so at most one box is checked at a time. When reason is null,
                // every box is unticked.
                CancellationReason.entries.forEach { reasonOption ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The new checked value that onCheckedChange receives is ignored, and the
                        // row's own reason is always sent. Tapping a box that is already ticked
                        // therefore sends the same reason again rather than clearing it.
                        Checkbox(
                            checked = reason == reasonOption,
                            onCheckedChange = {
                                onReasonSelected(reasonOption)
                            }
                        )

                        Text(
                            text = reasonOption.displayName,
                            style = MaterialTheme.typography.bodyMedium,
                            color = KumCharterAppColors.mainText
                        )
                    }
                }
            }
        }
    }

    /**
     * The text field is controlled. It always shows the comments argument, so a keystroke appears
     * only after the view model applies UpdateComment and the state flows back as
     * state.additionalComments.
     */
    @Composable
    private fun AdditionalCommentsCard(
        comments: String,
        onCommentsChange: (String) -> Unit,
        strings: LocalizedStrings
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, KumCharterAppColors.gray5)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = strings.additionalComments(),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                    color = KumCharterAppColors.mainText
                )

                // With singleLine false and minLines 4, the box starts four lines tall and grows
                // as the text gets longer.
                OutlinedTextField(
                    value = comments,
                    onValueChange = onCommentsChange,
                    label = { Text(text = strings.tellUsMore()) },
                    minLines = 4,
                    singleLine = false,
                    shape = RoundedCornerShape(8.dp),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * The label shows backToPayment only from the booking confirmation while isEnabled is false.
     * The button can be pressed once a reason is chosen, or
     * from the booking confirmation (back to payment), and its colors follow whether it can be
     * pressed.
     */
    @Composable
    private fun ConfirmButton(
        fromBookingConfirm: Boolean,
        isEnabled: Boolean,
        onClick: () -> Unit,
        strings: LocalizedStrings
    ) {
        val label = if (isEnabled || !fromBookingConfirm) strings.cancelTrip() else strings.backToPayment()
        // Example: fromBookingConfirm true and isEnabled false gives the backToPayment label, a
        // pressable button and brand colors. Without a reason and outside the booking
        // confirmation, the button is disabled and gray.
        val enabled = isEnabled || fromBookingConfirm
        val containerColor = if (enabled) {
            KumCharterAppColors.brandPrimary
        } else KumCharterAppColors.gray5
        val contentColor = if (enabled) {
            KumCharterAppColors.white
        } else Color(0xFF6B7280)

        PrimaryButton(
            text = label,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth(),
            containerColor = containerColor,
            textColor = contentColor,
            onClick = onClick
        )
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // remember has no keys, so one view model lives for as long as this Content stays in the
        // composition. A change in tripId would not create a new one.
        val viewModel = remember { CancelTripViewModel(tripId, fromBookingConfirm) }
        // Each new state emitted by the view model recomposes Render with that state.
        val state by viewModel.state.collectAsState()
        val strings = LocalStrings.current
        // Remembered so the same host survives recomposition. This one instance is what Render
        // receives and passes into the scaffold.
        val snackBarHostState = remember { SnackbarHostState() }
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Does nothing while the state has no error text. The effect is keyed on the text, so a
        // new message starts a new snackbar. The same text appears again only after the effect has
        // left the composition, for example after the error was cleared in between.
        state.error?.let { errorText ->
            LaunchedEffect(errorText) {
                snackBarHostState.showSnackbar(errorText)
                viewModel.handleIntent(CancelTripIntent.ErrorShown)
            }
        }
    }

    /**
     * Called from Content with the collected state. It wires the view model's intents and
     * navigation events to the layout below.
     */
    @Composable
    override fun Render(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        val focusManager = LocalFocusManager.current
        // Runs once when the screen enters the composition
        LaunchedEffect("screen_ready") {
            // Load is sent only here, so the trip data is requested once per time this screen
            // enters the composition.
            viewModel.handleIntent(CancelTripIntent.LoadTripDetails)
        }
        val navigationEvents: SharedFlow<CancelTripNavigationEvent> = viewModel.navigationEvent
        // Keyed on the flow instance, so the collector restarts only if the view model returns a
        // different flow object.
        LaunchedEffect(navigationEvents) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is CancelTripNavigationEvent.NavigateBack -> {
                        // With no navigator in the composition, NavigateBack is ignored.
                        navigator?.pop()
                    }
                    is CancelTripNavigationEvent.ToCancelSuccess -> navigator?.pop()
                }
            }
        }
        SwipeBackContainer(navigator = navigator) {
            // The confirm button sits in the bottom bar, outside the scrolling list, so it stays
            // visible while the cards scroll.
            CancelTripRenderScaffold(
                viewModel = viewModel,
                snackBarHostState = snackBarHostState,
                focusManager = focusManager,
                state = state,
                screen = this,
                strings = strings
            ).RenderScaffold(
                bottomBar = {
                    Column(modifier = Modifier.navigationBarsPadding()) {
                        HorizontalDivider(color = KumCharterAppColors.gray5)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            // A tap only sends ConfirmCancel. Whether the trip is cancelled, and
                            // any later NavigateBack event, are up to the view model.
                            ConfirmButton(
                                fromBookingConfirm = fromBookingConfirm,
                                isEnabled = state.isConfirmButtonEnabled,
                                onClick = { viewModel.handleIntent(CancelTripIntent.ConfirmCancellation) },
                                strings = strings
                            )
                        }
                    }
                }
            ) { paddingValues ->
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentPadding = PaddingValues(
                        start = 16.dp, end = 16.dp, top = 24.dp, bottom = 100.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // While state.trip is null, the list has no items at all. That includes the
                    // reason and comment cards, so no input can be given until the trip has
                    // loaded.
                    if (state.tripId.isNotEmpty()) {
                        item {
                            TripDetailsCard(
                                pickupName = state.pickupName,
                                pickupAddress = state.pickupAddress,
                                pickupDateTime = state.pickupDateTime,
                                dropoffName = state.dropoffName,
                                dropoffAddress = state.dropoffAddress,
                                dropoffDateTime = state.dropoffDateTime
                            )
                        }
                        item {
                            CancellationPolicyCard(strings = strings)
                        }
                        // The selected reason is held in the view model state. This lambda only
                        // forwards the tapped entry as an UpdateReason intent.
                        item {
                            CancellationReasonsCard(
                                reason = state.selectedCancellationReason,
                                onReasonSelected = { selectedReason ->
                                    viewModel.handleIntent(CancelTripIntent.SelectCancellationReason(selectedReason))
                                },
                                strings = strings
                            )
                        }
                        // Every keystroke produces one UpdateComment intent carrying the full new
                        // text.
                        item {
                            AdditionalCommentsCard(
                                comments = state.additionalComments,
                                onCommentsChange = { comments ->
                                    viewModel.handleIntent(CancelTripIntent.UpdateAdditionalComments(comments))
                                },
                                strings = strings
                            )
                        }
                    }
                }
            }
        }
    }
}

private val TripCardBorderColor = Color(0xFFDDDDDD)
private val PolicyCardBackgroundColor = Color(0xFFF0F9FF)
