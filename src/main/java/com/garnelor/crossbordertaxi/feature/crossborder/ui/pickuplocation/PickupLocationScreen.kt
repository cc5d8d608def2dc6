/*
 * Shows the pickup location step, where the user picks a terminal and then a door, sees the
 * estimated fare and continues. State comes from a Koin-provided PickupLocationViewModel as a
 * flow. User actions go back to it only through processIntent. Errors are shown as snackbars and
 * then acknowledged with ErrorShown. One-off navigation events are read from the view model's
 * navigationEvent flow and turned into navigator pushes. The snackbar host state is created once
 * in Content and passed to both the error handler and the scaffold, so both use the same host.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.PhoneInputScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.profile.ProfileScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.logDebug
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

class PickupLocationScreen : BaseScreen<PickupLocationState,PickupLocationViewModel>() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // koinScreenModel ties the view model to this screen, so it lives across recompositions
        // rather than being rebuilt each time Content runs.
        val model = koinScreenModel<PickupLocationViewModel>()
        // Each new state emitted by the view model triggers recomposition of everything below that
        // reads it.
        val state by model.state.collectAsState()
        // Remembered so the same host survives recomposition; a fresh instance each pass would
        // drop snackbars that are already queued.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current

        // Runs before Render so that a pending error is picked up in the same composition pass.
        HandleStateError(state, model, navigator, snackBarHostState, strings)
        Render(state, model, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(state: PickupLocationState, viewModel: PickupLocationViewModel, navigator: Navigator?, snackBarHostState: SnackbarHostState, strings: LocalizedStrings) {
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(error)
                // Sent only after showSnackbar returns, which happens when the snackbar is
                // dismissed or times out. The acknowledgement therefore follows the user actually
                // seeing the message.
                viewModel.processIntent(PickupLocationIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: PickupLocationState,
        viewModel: PickupLocationViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings) {

        val isLoading = state.isLoading
        val error = state.error
        val selectedTerminal = state.selectedTerminal
        val selectedDoor = state.selectedDoor

        // Runs on every recomposition, not only when one of these fields changes.
        logDebug("PickupLocationScreen", "Current state: isLoading=$isLoading, error=$error, selectedTerminal=$selectedTerminal, selectedDoor=$selectedDoor")


        // Keyed on the flow object itself, so collection starts once and keeps running while the
        // same flow instance is returned. A new instance cancels the old collector and starts a
        // new one.
        LaunchedEffect(viewModel.navigationEvent) {
            logDebug("PickupLocationScreen", "LaunchedEffect for navigationEvent is Composed.")
            viewModel.navigationEvent.collect { event ->
                logDebug("PickupLocationScreen", "Collected navigation event: $event")
                when (event) {
                    is PickupLocationNavigationEvent.ToConfirmation -> {
                        logDebug("PickupLocationScreen", "Navigating to Confirmation")
                    }
                    is PickupLocationNavigationEvent.ToPhoneInput -> {
                        logDebug("PickupLocationScreen", "Navigating to Phone Input")
                        // With a null navigator the safe call skips the push, so the event is
                        // consumed without any navigation.
                        navigator?.push(PhoneInputScreen())
                    }
                    is PickupLocationNavigationEvent.ToProfile -> {
                        logDebug("PickupLocationScreen", "Navigating to Profile")
                        navigator?.push(ProfileScreen())
                    }
                }
            }
        }

        SwipeBackContainer(navigator = navigator) {
            // The back handler uses zero for a null navigator. A stack of two screens pops back
            // one, while a stack of one screen, or no navigator, closes the activity.
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.pickupLocationTitle,
                        navigationAction =  {
                            // Go back if there is a previous screen, otherwise close the app
                            val screenSize = navigator?.items?.size ?: 0
                            if (screenSize > 1) navigator?.pop() else closeActivity()
                        },
                    )
                },
                snackbarHost = {
                    SnackbarHost(hostState = snackBarHostState)
                },
                containerColor = Color.White,
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(paddingValues)
                            .background(CrossBorderAppColors.white),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {



                        // weight(1f) lets the list take all height left over after the door and
                        // fare section and the continue button, keeping those two pinned below it.
                        LazyColumn(modifier = Modifier
                            .weight(1f),
                            contentPadding = PaddingValues(
                                start = 15.dp,
                                top = 20.dp,
                                end = 15.dp,
                                bottom = 15.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(20.dp,),
                        ) {
                            item {
                                // Picking a terminal sends three intents in order: select the
                                // terminal, clear the door, then open the door modal. Clearing
                                // first stops a door chosen under the previous terminal from
                                // staying with the new one.
                                TerminalSelectionSection(
                                    terminal = state.selectedTerminal,
                                    onSelect = { terminal ->
                                        viewModel.processIntent(PickupLocationIntent.SelectTerminal(terminal))
                                        viewModel.processIntent(PickupLocationIntent.ClearSelectedDoor)
                                        viewModel.processIntent(PickupLocationIntent.ShowDoorModal)
                                    },
                                    strings = strings
                                )
                            }
                        }

                        // Both conditions are needed: a showDoorModal flag with no terminal
                        // selected renders no modal.
                        if ( state.showDoorModal && state.selectedTerminal != null) {
                            // Choosing a door records it and then closes the modal. Dismissing
                            // without a choice only closes it, leaving the previous door, or none
                            // after a terminal change, in place.
                            DoorSelectionModal(
                                terminal = state.selectedTerminal,
                                selectedDoor = state.selectedDoor,
                                onDoorSelected = { door ->
                                    viewModel.processIntent(PickupLocationIntent.SelectDoor(door))
                                    viewModel.processIntent(PickupLocationIntent.HideDoorModal)
                                },
                                onDismiss = { viewModel.processIntent(PickupLocationIntent.HideDoorModal) },
                                strings = strings
                            )
                        }

                        // Tapping the door summary reopens the same modal for the terminal already
                        // selected, without clearing the current door.
                        SelectedDoorAndFareSection(
                            terminal = state.selectedTerminal,
                            selectedDoor = state.selectedDoor,
                            fare = state.estimatedFare,
                            onEdit = { viewModel.processIntent(PickupLocationIntent.ShowDoorModal) },
                            strings = strings
                        )

                        // The button gets both selections and the loading flag so it can decide
                        // its own enabled or progress look. A click only sends Continue, and any
                        // navigation that follows arrives through navigationEvent.
                        ContinueButtonSection(
                            terminal = state.selectedTerminal,
                            selectedDoor = state.selectedDoor,
                            onContinue = { viewModel.processIntent(PickupLocationIntent.Continue) },
                            highlighted = state.isLoading,
                            strings = strings
                        )

                    }
                }
            )

        }
    }

}

/**
 * Shows a header and a tappable card that shows the current door. Tapping the card does not choose
 * a door. It sends ShowDoorModal to the view model, so the dialog's visibility lives in screen
 * state. The door shown here is whatever selectedDoor the caller passes back after the dialog
 * reports a choice.
 */
@Composable
private fun DoorSelectionSection(
    model: PickupLocationViewModel,
    terminal: Terminal?,
    selectedDoor: Int?,
    onDoorSelected: (Int) -> Unit,
    strings: LocalizedStrings
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Section Header
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = com.garnelor.crossbordertaxi.shared.platform.IconProvider.calendarToday,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CrossBorderAppColors.primaryColor
            )
            Text(
                text = strings.selectPickupDoor(),
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // Door Selection Card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The card's whole width is the tap target because clickable follows
                    // fillMaxWidth in the chain.
                    model.processIntent(PickupLocationIntent.ShowDoorModal)
                },
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Chooses the label and its colour together as a pair. With selectedDoor = 7 the
                // card reads the localized door word, a space and "7" in gray3. With null it shows
                // the select-door prompt in the lighter gray4 as a placeholder.
                val (text, textColor) = if (selectedDoor != null) {
                    "${strings.door()} $selectedDoor" to CrossBorderAppColors.gray3
                } else {
                    strings.selectPickupDoor() to CrossBorderAppColors.gray4
                }

                Text(
                    text = text,
                    color = textColor,
                    fontSize = 14.sp
                )

                Icon(
                    imageVector = com.garnelor.crossbordertaxi.shared.platform.IconProvider.chevronDown,
                    contentDescription = "Select door",
                    modifier = Modifier.size(16.dp),
                    tint = CrossBorderAppColors.primaryColor
                )
            }
        }
    }
}

/**
 * Bottom panel on a white background. The first child Box draws a 1 dp gray1 line at the top edge
 * because the parent aligns children TopStart. The Column drawn after it is padded by 15 dp, so
 * its content sits below that line. The fare string is shown exactly as received, with no
 * formatting here.
 */
@Composable
private fun SelectedDoorAndFareSection(
    terminal: Terminal?,
    selectedDoor: Int?,
    fare: String,
    onEdit: () -> Unit,
    strings: LocalizedStrings
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Top Border
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CrossBorderAppColors.gray1)
        )

        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Selected Door Card
            if (terminal != null && selectedDoor != null) {
                SelectedDoorCard(terminal, selectedDoor, onEdit, strings)
            }

            // Fare Section
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = strings.fareLabel(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 14.sp
                )
                Text(
                    text = fare,
                    color = CrossBorderAppColors.primaryColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Builds a read-only summary from the non-null terminal and door: a fixed caption, a "Terminal N -
 * Door D" line and a level line that depends on the terminal. The Edit row on the right is the
 * only clickable part, so its tap area covers just the icon and the word.
 */
@Composable
private fun SelectedDoorCard(
    terminal: Terminal,
    selectedDoor: Int,
    onEdit: () -> Unit,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Selected Pickup Door",
                    color = CrossBorderAppColors.gray4,
                    fontSize = 12.sp
                )

                // This when has no else branch, so it compiles only while its four cases cover
                // every Terminal value. A new terminal would need a branch here and in every other
                // when in this file. Example: TERMINAL_2 with door 7 gives "Terminal 2 - Door 7".
                val terminalName = when (terminal) {
                    Terminal.TERMINAL_1 -> "Terminal 1 - Door $selectedDoor"
                    Terminal.TERMINAL_2 -> "Terminal 2 - Door $selectedDoor"
                    Terminal.TERMINAL_3 -> "Terminal 3 - Door $selectedDoor"
                    Terminal.TERMINAL_4 -> "Terminal 4 - Door $selectedDoor"
                }

                Text(
                    text = terminalName,
                    color = CrossBorderAppColors.gray3,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // The level text depends only on the terminal. Terminals 1 and 3 show "Basement
                // 1", and terminals 2 and 4 show "Level 1", whatever door is chosen.
                val levelText = when (terminal) {
                    Terminal.TERMINAL_1, Terminal.TERMINAL_3 -> "Basement 1"
                    Terminal.TERMINAL_2, Terminal.TERMINAL_4 -> "Level 1"
                }

                Text(
                    text = levelText,
                    color = CrossBorderAppColors.gray4,
                    fontSize = 12.sp
                )
            }

            // Edit Button
            Row(
                modifier = Modifier.clickable { onEdit() },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = com.garnelor.crossbordertaxi.shared.platform.IconProvider.edit,
                    contentDescription = "Edit",
                    modifier = Modifier.size(15.dp),
                    tint = CrossBorderAppColors.secondaryColor
                )
                Text(
                    text = "Edit",
                    color = CrossBorderAppColors.secondaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * A radio-style row for one terminal. A selected card gets a tinted container, a 2 dp
 * secondaryColor border instead of 1 dp gray1, and a filled dot. The title and description arrive
 * as parameters, but the subtitle is looked up from strings by the terminal value.
 */
@Composable
private fun TerminalCard(
    terminal: Terminal,
    title: String,
    description: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) Color(0xFFFBFCFF) else Color.White
        ),
        border = BorderStroke(
            width = if (isSelected) 2.dp else 1.dp,
            color = if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1
        )
    ) {
        // clickable comes before padding in the chain, so the tap and ripple area includes the 15
        // dp padding and covers the whole card interior, not just the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(15.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Radio Button
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(Color.Transparent, CircleShape)
                    .border(
                        width = if (isSelected) 0.75.dp else 1.dp,
                        color = if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 10 dp filled dot is drawn only when the card is selected, centred in the 20
                // dp outlined circle. The outline also thins from 1 dp to 0.75 dp and turns
                // secondaryColor when selected.
                if (isSelected) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(CrossBorderAppColors.secondaryColor, CircleShape)
                    )
                }
            }

            // Terminal Info
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = CrossBorderAppColors.gray3,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // Maps each terminal to its own localized subtitle. This when must stay exhaustive
                // just like the ones in SelectedDoorCard and DoorSelectionModal.
                val terminalText = when (terminal) {
                    Terminal.TERMINAL_1 -> strings.terminal1Subtitle()
                    Terminal.TERMINAL_2 -> strings.terminal2Subtitle()
                    Terminal.TERMINAL_3 -> strings.terminal3Subtitle()
                    Terminal.TERMINAL_4 -> strings.terminal4Subtitle()
                }

                Text(
                    text = terminalText,
                    color = CrossBorderAppColors.gray4,
                    fontSize = 12.sp
                )

                Text(
                    text = description,
                    color = CrossBorderAppColors.gray4,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Lays out the four terminals in a fixed order. Each card compares its own constant with the
 * nullable terminal, so a null selection leaves every card unselected. A tap always calls onSelect
 * with that card's terminal, even when it is already selected, and the caller decides whether that
 * changes anything.
 */
@Composable
private fun TerminalSelectionSection(
    terminal: Terminal?,
    onSelect: (Terminal) -> Unit,
    strings: LocalizedStrings
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Section Header
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = strings.selectTerminal(),
                color = CrossBorderAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // Terminal Options
        Column(
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start
        ) {
            TerminalCard(
                terminal = Terminal.TERMINAL_1,
                title = strings.terminal1Title(),
                description = strings.terminal1Description(),
                isSelected = terminal == Terminal.TERMINAL_1,
                onClick = { onSelect(Terminal.TERMINAL_1) },
                strings = strings
            )

            TerminalCard(
                terminal = Terminal.TERMINAL_2,
                title = strings.terminal2Title(),
                description = strings.terminal2Description(),
                isSelected = terminal == Terminal.TERMINAL_2,
                onClick = { onSelect(Terminal.TERMINAL_2) },
                strings = strings
            )

            TerminalCard(
                terminal = Terminal.TERMINAL_3,
                title = strings.terminal3Title(),
                description = strings.terminal3Description(),
                isSelected = terminal == Terminal.TERMINAL_3,
                onClick = { onSelect(Terminal.TERMINAL_3) },
                strings = strings
            )

            TerminalCard(
                terminal = Terminal.TERMINAL_4,
                title = strings.terminal4Title(),
                description = strings.terminal4Description(),
                isSelected = terminal == Terminal.TERMINAL_4,
                onClick = { onSelect(Terminal.TERMINAL_4) },
                strings = strings
            )
        }
    }
}

/**
 * A static notice built only from localized strings. It takes no state and no callbacks, so it
 * looks the same whatever has been selected.
 */
@Composable
private fun AirportPickupInfoBanner(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue),
        border = BorderStroke(1.dp, Color(0xFF5E93FF))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = com.garnelor.crossbordertaxi.shared.platform.IconProvider.info,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF265BD1)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = strings.airportPickupInfoTitle(),
                    color = Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = strings.airportPickupInfoMessage(),
                    color = Color(0xFF265BD1),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * The footer with the continue action. isEnable is true only when terminal and selectedDoor are
 * both non-null. For example, a chosen terminal with a null door leaves the button disabled. The
 * highlighted flag and onContinue are passed to PrimaryButton unchanged.
 */
@Composable
private fun ContinueButtonSection(
    terminal: Terminal?,
    selectedDoor: Int?,
    onContinue: () -> Unit,
    highlighted: Boolean,
    strings: LocalizedStrings
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The button fills the width minus 15 dp on each side and gets 10 dp above and below
        // inside the white footer.
        com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton(
            text = strings.continueLabel(),
            enabled = (terminal != null && selectedDoor != null),
            onClick = onContinue,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .padding(0.dp),
            isLoading = highlighted,
            containerColor = CrossBorderAppColors.secondaryColor
        )
    }
}

/**
 * A door chip 76 by 40 dp. When selected it draws a 2 dp secondaryColor border, a background of
 * secondaryColor at 10% alpha, and a larger 14 sp label in a fixed purple. Otherwise it shows a 1
 * dp gray1 border on white with a 12 sp gray3 label. The label joins the localized door word, a
 * space and the number.
 */
@Composable
private fun DoorButton(
    doorNumber: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    strings: LocalizedStrings,
) {
    Box(
        modifier = Modifier
            .size(76.dp, 40.dp)
            .clickable(onClick = onClick)
            .border(
                width = if (isSelected) 2.dp else 1.dp,
                color = if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (isSelected) CrossBorderAppColors.secondaryColor.copy(alpha = 0.1f) else Color.White,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "${strings.door()} $doorNumber",
            color = if (isSelected) Color(0xFF7B3F9E) else CrossBorderAppColors.gray3,
            fontSize = if (isSelected) 14.sp else 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * The dialog's door chip, 70 by 40 dp, with the same border and background rules as DoorButton.
 * Its label is built from a fixed "Door" prefix rather than strings. A selected chip changes only
 * the text colour to secondaryColor and keeps the 12 sp size.
 */
@Composable
fun ModalDoorButton(
    doorNumber: Int,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(70.dp, 40.dp)
            .clickable(onClick = onClick)
            .border(
                width = if (isSelected) 2.dp else 1.dp,
                color = if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (isSelected) CrossBorderAppColors.secondaryColor.copy(alpha = 0.1f) else Color.White,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Door $doorNumber",
            color = if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray3,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows a full-window dialog with a dimmed backdrop and a bottom sheet of door chips.
 * usePlatformDefaultWidth = false lets the backdrop span the whole window. Tapping a chip only
 * calls onDoorSelected and leaves the dialog open. Confirm, the close icon, a tap on the backdrop
 * and the system dismiss request all call the same onDismiss. Confirm is enabled only when
 * selectedDoor is non-null.
 */
@Composable
private fun DoorSelectionModal(
    terminal: Terminal,
    selectedDoor: Int?,
    onDoorSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
    strings: LocalizedStrings
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The backdrop fills the dialog at 50% black and dismisses on tap. The sheet inside uses
        // align(BottomCenter), which overrides the Box's TopStart default, so it sits at the
        // bottom of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable { onDismiss() },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .clickable { } // Prevent dismiss when clicking on modal content
                    .padding(horizontal = 20.dp)
                    .padding(top = 20.dp, bottom = 80.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = strings.selectPickupDoor(),
                        color = CrossBorderAppColors.gray3,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Icon(
                        imageVector = com.garnelor.crossbordertaxi.shared.platform.IconProvider.close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { onDismiss() },
                        tint = CrossBorderAppColors.secondaryColor
                    )
                }

                // Door Grid
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.height(180.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // rows is the number of door groups, and rowOffset is both the number of
                    // chips in each group and the step between the first door numbers of
                    // neighbouring groups.
                    val rows = when (terminal) {
                        Terminal.TERMINAL_1 -> 12
                        Terminal.TERMINAL_2 -> 6
                        Terminal.TERMINAL_3 -> 5
                        Terminal.TERMINAL_4 -> 5
                    }

                    val rowOffset = when (terminal) {
                        Terminal.TERMINAL_1 -> 1
                        Terminal.TERMINAL_2 -> 2
                        Terminal.TERMINAL_3 -> 1
                        Terminal.TERMINAL_4 -> 4
                    }

                    // Group g holds the doors g * rowOffset to g * rowOffset + rowOffset - 1,
                    // each in its own grid cell, so the doors are 0 to rows * rowOffset - 1. For
                    // TERMINAL_2 (6 groups, offset 2), group 3 gives doors 6 and 7. For TERMINAL_4
                    // (5 groups, offset 4), group 2 gives doors 8 to 11. The grid has 4 fixed
                    // columns and a fixed 180 dp height, so it scrolls when the items are taller
                    // than that.
                    items(rows * rowOffset) { doorNumber ->
                        // isSelected and onClick both use doorNumber, so the chip that reports a
                        // door number is the same chip that is highlighted when that number comes
                        // back as selectedDoor.
                        ModalDoorButton(
                            doorNumber = doorNumber,
                            isSelected = selectedDoor == doorNumber,
                            onClick = { onDoorSelected(doorNumber) }
                        )
                    }
                }

                // Confirm Button
                com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton(
                    text = strings.confirmLabel(),
                    enabled = selectedDoor != null,
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
