/*
 * Shows a location search screen for choosing either a pickup point or another stop, optionally
 * leaving one stop out. Content builds a view model from the constructor arguments, collects its
 * state, and passes the same state snapshot first to HandleStateError and then to Render. Render
 * owns a debounce job for the search text and a collector for the view model's navigation events.
 * It lays out the body inside a swipe-back container, and the body reports text changes back
 * through onSearchTextChanged.
 *
 * Builds the private pieces of the location selection screen in Compose: a search bar, an outlined
 * location card, a pickup-door picker sheet and an address form sheet. Every piece is stateless.
 * Values come in as parameters and user actions go out through callbacks, or as
 * LocationSelectionIntent values sent to LocationSelectionViewModel.onIntent. The screen state
 * flows back in on the next recomposition. The door sheet only reports a door and a confirm or
 * dismiss, and the address sheet sends one intent per field edit plus a final ConfirmAddress.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationSelectionScreen(
    internal val isSelectingPickup: Boolean = true,
    private val excludeStopUuid: String? = null,
    private val excludeStopDisplayName: String? = null,
) : BaseScreen<LocationSelectionState, LocationSelectionViewModel>() {

    @Composable
    override fun Content() {
        // Remembered with no keys, so the same view model and its state survive every
        // recomposition of Content and are only rebuilt when the screen leaves composition.
        val viewModel = remember {
            LocationSelectionViewModel(
                isSelectingPickup = isSelectingPickup,
                excludeStopUuid = excludeStopUuid,
                excludeStopDisplayName = excludeStopDisplayName,
            )
        }
        val navigator = LocalNavigator.current
        // Each new state value from the view model's flow triggers a recomposition of both
        // HandleStateError and Render.
        val state by viewModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        HandleStateError(state, viewModel, navigator, snackbarHostState, strings)
        Render(state, viewModel, navigator, snackbarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: LocationSelectionState,
        viewModel: LocationSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Show the error once in the snackbar, then tell the view model it was shown.
        state.error?.let { error ->
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed or times out. If a
                // different error arrives first, the effect's key changes and this coroutine is
                // cancelled, so ErrorShown is never sent for the old error.
                snackBarHostState.showSnackbar(error)
                viewModel.handleIntent(LocationSelectionIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: LocationSelectionState,
        viewModel: LocationSelectionViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Runs on every recomposition of Render, not once per screen.
        log("KumCharter LocationSelectionScreen", "isSelectingPickup: $isSelectingPickup")
        val focusManager = LocalFocusManager.current

        // ── Debounce ──────────────────────────────────────────────────────────
        // Holds the in-flight debounce coroutine so we can cancel it on every
        // keystroke before starting a fresh one.
        val debouncedSearchJob = remember { mutableStateOf<Job?>(null) }
        val scope = rememberCoroutineScope()
        // The Unit key registers the dispose callback only once, so a pending debounce is
        // cancelled when Render leaves composition.
        DisposableEffect(Unit) {
            onDispose { debouncedSearchJob.value?.cancel() }
        }

        // Debounced search handler passed to the body.
        // Cancels any pending debounce, commits the text to state right away,
        // then starts the debounced search.
        fun onSearchTextChanged(text: String) {
            // Typing "a" then "b" launches a job for "a", then cancels it and launches one for
            // "ab", so only the last keystroke's job can finish its debounce.
            debouncedSearchJob.value?.cancel()
            // Update displayed text immediately so the field stays responsive.
            viewModel.handleIntent(LocationSelectionIntent.UpdateSearchText(text))
            debouncedSearchJob.value = scope.launch {
                debounceSearch(text, viewModel)
            }
        }

        // Handle navigation events
        LaunchedEffect(viewModel.navigationEvent) {
            viewModel.navigationEvent.collect { event ->
                when (event) {
                    is LocationSelectionNavigationEvent.PopBack -> {
                        // A null navigator counts as 0 entries. With a single entry (cached = 1)
                        // the activity is closed instead of popping the only screen.
                        val cached = navigator?.items?.size ?: 0
                        if (cached > 1) navigator?.pop() else closeActivity()
                    }
                }
            }
        }

        SwipeBackContainer(navigator = navigator) {
            Scaffold(
                topBar = {
                    TopAppBarContent(this@LocationSelectionScreen, strings, navigator)()
                },
                snackbarHost = {
                    SnackbarHostContent(snackbarHostState = snackBarHostState)()
                },
                containerColor = Color.White
            ) { paddingValues ->
                LocationSelectionRenderContent(
                    state = state,
                    viewModel = viewModel,
                    focusManager = focusManager,
                    onSearchTextChangeDebounced = ::onSearchTextChanged
                ).Content(paddingValues)
            }
        }
    }
}

/** Overlay Sheet Background */
private val SheetOverlayColor = Color(0x806C717C)
/** Address Field Border Color */
private val AddressOutlineColor = Color(0xFF79747E)

/** Address Field Label / Placeholder Color */
private val AddressOnSurfaceVariant = Color(0xFF49454F)

/** Fill Address Info Banner Background */
private val InfoBannerBackground = Color(0xFFF5FCFF)

/** Skip Link Color */
private val SkipLinkColor = Color(0xFF006BA6)

/**
 * A single-line search field whose text is owned by the caller. Each keystroke goes to
 * onSearchTextChange, and the field shows only what searchText holds after the caller updates it.
 * The trailing icon switches between a clear button and a search glyph depending on whether that
 * text is empty.
 */
@Composable
internal fun SearchBar(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    placeholder: String,
) {
    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, KumCharterAppColors.Outline),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text take all the row width left after the 8dp spacer and the
            // 20dp icon, so the icon stays at the right edge.
            BasicTextField(
                value = searchText,
                onValueChange = onSearchTextChange,
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(vertical = 4.dp),
                textStyle =
                    TextStyle(
                        color = KumCharterAppColors.TextPrimary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn in the same Box as the real text, under it, and
                        // only while the value is empty. Typing one character hides it on the next
                        // recomposition.
                        if (searchText.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = KumCharterAppColors.TextSecondary,
                                fontSize = 14.sp,
                            )
                        }
                        // innerTextField must be called inside the decoration box, or the editable
                        // text and cursor are never drawn.
                        innerTextField()
                    }
                },
            )

            Spacer(modifier = Modifier.width(8.dp))

            // With text present the icon becomes a clear button that sends an empty string through
            // the same callback. Once the caller stores that empty value, the placeholder and the
            // plain search icon come back.
            if (searchText.isNotEmpty()) {
                Icon(
                    imageVector = IconProvider.Clear,
                    contentDescription = "Clear search",
                    tint = KumCharterAppColors.TextSecondary,
                    modifier =
                        Modifier
                            .size(20.dp)
                            .clickable { onSearchTextChange("") },
                )
            } else {
                // Purely decorative, so contentDescription is null and it has no click handler.
                Icon(
                    imageVector = IconProvider.Search,
                    contentDescription = null,
                    tint = KumCharterAppColors.TextSecondary,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * Outlines one location option. The selected flag only changes the border colour (Primary when
 * selected, Outline otherwise). The option, the optional entry and the click handler are passed
 * unchanged to LocationOptionContent, so the card itself has no click handling.
 */
@Composable
internal fun LocationOptionCard(
    option: KumCharterLocationOption,
    entry: RecentLocationEntry? = null,
    selected: Boolean,
    onClick: () -> Unit,
) {
    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, if (selected) KumCharterAppColors.Primary else KumCharterAppColors.Outline),
    ) {
        LocationOptionContent(option = option, entry = entry, onClick = onClick)
    }
}

/**
 * Receives the option, the optional recent entry and the click callback from LocationOptionCard,
 * and draws the row that LocationOptionCardContent holds.
 */
@Composable
private fun LocationOptionContent(
    option: KumCharterLocationOption,
    entry: RecentLocationEntry?,
    onClick: () -> Unit,
) {
    Column { with(LocationOptionCardContent(onClick, option, entry)) { LocationOptionContent() } }
}

/**
 * A modal-style sheet for choosing a pickup door. The caller owns the selection: a tap on a chip
 * only calls onSelect, and the highlight follows whatever is passed back as selected. Confirm
 * stays disabled until selected is non-null.
 */
@Composable
internal fun SelectDoorBottomSheet(
    selected: DoorOption?,
    onSelect: (DoorOption) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // remember keeps the door list across recompositions, so createDoorOptions runs once while the
    // sheet stays in composition.
    val doors = remember { createDoorOptions() }

    // The full-screen translucent box acts as the backdrop, and any tap that reaches it calls
    // onDismiss.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(SheetOverlayColor)
                .pointerInput(Unit) { detectTapGestures(onTap = { onDismiss() }) },
    ) {
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    // Keeps taps on the sheet from reaching the overlay
                    .pointerInput(Unit) { detectTapGestures { } },
        ) {
            Text(
                text = "Select Pickup Door",
                modifier = Modifier.padding(15.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            // A fixed 4-column grid capped at 200dp. With 40dp chips and 8dp gaps, four rows take
            // 4×40+3×8 = 184dp, plus 8dp bottom padding = 192dp. So up to 16 doors fit, and a
            // fifth row has to scroll inside the grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .padding(horizontal = 15.dp),
                contentPadding = PaddingValues(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A chip is highlighted by equality with selected, and shows the door's label.
                items(doors) { door ->
                    DoorChip(
                        label = door.label,
                        isSelected = selected == door,
                        onClick = { onSelect(door) },
                    )
                }
            }

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                // enabled = selected != null keeps onConfirm from firing before a door has been
                // picked.
                PrimaryButton(
                    text = "Confirm",
                    onClick = onConfirm,
                    enabled = selected != null,
                    modifier = Modifier
                        .width(200.dp)
                        .height(48.dp),
                    containerColor = KumCharterAppColors.Secondary,
                    textColor = KumCharterAppColors.OnPrimary,
                )
            }
        }
    }
}

/**
 * A tappable door label. Its width comes from the grid cell, and it is 40dp tall.
 */
@Composable
internal fun DoorChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The selection is shown three ways at once: the border goes from 1dp Outline to 2dp
    // Secondary, and the text changes colour and size below. clickable comes after border, so the
    // touch area matches the outlined box.
    Box(
        modifier =
            Modifier
                .height(40.dp)
                .border(
                    width = if (isSelected) 2.dp else 1.dp,
                    color = if (isSelected) KumCharterAppColors.Secondary else KumCharterAppColors.Outline,
                    shape = RoundedCornerShape(8.dp),
                ).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Text grows from 12sp to 14sp when selected. It stays bold in both states so only size
        // and colour signal the change.
        Text(
            text = label,
            color = if (isSelected) KumCharterAppColors.Secondary else KumCharterAppColors.TextPrimary,
            fontSize = if (isSelected) 14.sp else 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Full-screen address form. Each field shows the matching value from state and sends an Update
 * intent on every edit, so input only appears after the view model writes it back into state. The
 * footer sends ConfirmAddress either with the trimmed field values or with null.
 */
@Composable
internal fun FillAddressBottomSheet(
    state: LocationSelectionState,
    viewModel: LocationSelectionViewModel,
    onSkip: () -> Unit,
) {
    // Taken once here so the tap handler below can clear focus from whichever field is active.
    val focusManager = LocalFocusManager.current

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .pointerInput(Unit) {
                        // A tap on any blank part of the form clears focus, so no field stays
                        // focused.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    },
        ) {
            // weight(1f) plus verticalScroll lets the fields scroll in the space above the footer,
            // while the Continue and Skip column stays pinned at the bottom. The padding comes
            // after verticalScroll, so it scrolls with the content.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 15.dp)
                        .padding(top = 15.dp, bottom = 16.dp),
            ) {
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(InfoBannerBackground, RoundedCornerShape(12.dp))
                            .border(1.dp, KumCharterAppColors.Primary, RoundedCornerShape(12.dp))
                            .padding(15.dp),
                ) {
                    // The banner text is built from state.addressStateArea, so it always names the
                    // same area shown in the disabled field at the bottom.
                    Text(
                        text = "Please provide your complete address within ${state.addressStateArea} area",
                        color = KumCharterAppColors.TextPrimary,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                FillAddressField(
                    value = state.addressBuildingUnitFloor,
                    onValueChange = { viewModel.handleIntent(LocationSelectionIntent.UpdateAddressBuildingUnitFloor(it)) },
                    label = "Building / Location Name",
                    placeholder = "e.g. Menara PGRM, Plaza Mont Kiara",
                )

                Spacer(modifier = Modifier.height(25.dp))

                FillAddressField(
                    value = state.addressStreetAddress,
                    onValueChange = { viewModel.handleIntent(LocationSelectionIntent.UpdateAddressStreetAddress(it)) },
                    label = "Street Address*",
                    placeholder = "e.g. Jalan Tun Razak, No. 123 Jalan Ampang",
                )

                Spacer(modifier = Modifier.height(25.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Postcode asks for a numeric keyboard. This only selects the keyboard layout;
                    // the value is still a String, and what gets in is decided by the view model's
                    // UpdateAddressPostcode handling.
                    FillAddressField(
                        value = state.addressPostcode,
                        onValueChange = { viewModel.handleIntent(LocationSelectionIntent.UpdateAddressPostcode(it)) },
                        label = "Postcode*",
                        placeholder = "e.g. 50400",
                        modifier = Modifier.weight(1f),
                        keyboardType = KeyboardType.Number,
                    )
                    // City is the only field that sets ImeAction.Done; the others use
                    // ImeAction.Default.
                    FillAddressField(
                        value = state.addressCity,
                        onValueChange = { viewModel.handleIntent(LocationSelectionIntent.UpdateAddressCity(it)) },
                        label = "City*",
                        placeholder = "e.g. Kuala Lumpur",
                        modifier = Modifier.weight(1f),
                        imeAction = ImeAction.Done,
                    )
                }

                Spacer(modifier = Modifier.height(25.dp))

                // Disabled, so the user cannot edit it and its UpdateAddressStateArea callback is
                // not triggered by typing. Its value is whatever state.addressStateArea already
                // holds.
                FillAddressField(
                    value = state.addressStateArea,
                    onValueChange = { viewModel.handleIntent(LocationSelectionIntent.UpdateAddressStateArea(it)) },
                    label = "State / Area",
                    placeholder = "Klang Valley / Selangor/ WP",
                    enabled = false,
                )
            }

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Continue is enabled only when state.isAddressValid is true. Each field is
                // trimmed when the AddressDetails is built, so a postcode typed as " 50400 " is
                // sent as "50400". The value kept in state is not changed by this.
                PrimaryButton(
                    text = "Continue",
                    onClick = {
                        viewModel.handleIntent(
                            LocationSelectionIntent.ConfirmAddress(
                                AddressDetails(
                                    buildingUnitFloor = state.addressBuildingUnitFloor.trim(),
                                    streetAddress = state.addressStreetAddress.trim(),
                                    postcode = state.addressPostcode.trim(),
                                    city = state.addressCity.trim(),
                                    stateArea = state.addressStateArea.trim(),
                                ),
                            ),
                        )
                    },
                    enabled = state.isAddressComplete,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                    containerColor = KumCharterAppColors.Primary,
                    textColor = KumCharterAppColors.OnPrimary,
                )

                Text(
                    text = "Skip",
                    modifier =
                        Modifier.clickable {
                            // Skip sends ConfirmAddress with null instead of an AddressDetails, so
                            // whatever is in the fields is not passed along with this intent.
                            viewModel.handleIntent(LocationSelectionIntent.ConfirmAddress(null))
                        },
                    color = SkipLinkColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * A shared single-line outlined field for the address form. It sets the label, placeholder,
 * colours and keyboard options in one place, so the five address inputs look and behave the same
 * apart from keyboard type, IME action and enabled state.
 */
@Composable
private fun FillAddressField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    enabled: Boolean = true,
) {
    // fillMaxWidth is added after the caller's modifier. Inside the postcode and city Row,
    // weight(1f) sizes each slot and the field fills its half. Elsewhere the field spans the full
    // column width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = {
            Text(
                text = label,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = AddressOnSurfaceVariant,
            )
        },
        placeholder = {
            Text(
                text = placeholder,
                fontSize = 14.sp,
                lineHeight = 24.sp,
                color = AddressOnSurfaceVariant.copy(alpha = 0.7f),
            )
        },
        textStyle =
            TextStyle(
                color = KumCharterAppColors.TextPrimary,
                fontSize = 14.sp,
                lineHeight = 24.sp,
            ),
        singleLine = true,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = imeAction,
            ),
        colors =
            OutlinedTextFieldDefaults.colors(
                unfocusedTextColor = KumCharterAppColors.TextPrimary,
                focusedTextColor = KumCharterAppColors.TextPrimary,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = KumCharterAppColors.Primary,
                unfocusedLabelColor = AddressOnSurfaceVariant,
                focusedLabelColor = AddressOnSurfaceVariant,
                focusedBorderColor = AddressOutlineColor,
                unfocusedBorderColor = AddressOutlineColor,
                disabledBorderColor = AddressOutlineColor,
            ),
        shape = RoundedCornerShape(4.dp),
    )
}
