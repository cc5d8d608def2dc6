/*
 * Shows a form for a name, phone number and country code, sends a verification-code request
 * through PhoneInputViewModel, and opens PinInputScreen when the view model emits a navigation
 * event. Content creates the view model and collects its state, then hands that state to
 * HandleStateError, which shows errors in a snackbar, and to Render, which draws the layout and
 * handles navigation. The form data lives in PhoneInputStateManager, outside this composable. It
 * is cleared on every backward exit and when the user comes back from the PIN screen. The
 * isNavigatingForward flag is set just before the push and read when the screen is disposed, to
 * tell a forward exit from a backward one.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile.IdentityVerificationHeader
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput.PinInputScreen
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

class PhoneInputScreen : BaseScreen<PhoneInputState, PhoneInputViewModel>() {

    /**
     * This is a plain property, not Compose state, so changing it never causes recomposition. It
     * is true only between a push to the PIN screen and the next time Content is shown.
     */
    private var isNavigatingForward = false

    @Composable
    override fun Content() {
        // remember keeps the view model only while this composition lives, so a fresh one is built
        // each time Content enters composition again.
        val viewModel = remember { PhoneInputViewModel() }

        val state = viewModel.state.collectAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = getLocalStrings().current

        // A Unit key makes this run once per entry into composition, so the forward flag is reset
        // every time the screen is shown again.
        LaunchedEffect(Unit) {
            log("KumCharter PhoneInputScreen", "Screen shown - resetting isNavigatingForward flag")
            isNavigatingForward = false

            // Clear form data if user navigated back from PIN screen
            if (PhoneInputStateManager.isBackFromPinScreen()) {
                log("KumCharter PhoneInputScreen", "User navigated back from PIN screen - clearing form data")
                PhoneInputStateManager.clearFormData()
                // The back marker is cleared right after the form is wiped, so the next normal
                // entry keeps the user's input.
                PhoneInputStateManager.clearBackFromPinScreen()
            }
        }

        DisposableEffect(Unit) {
            log("KumCharter PhoneInputScreen", "Screen composable started")
            // onDispose runs when the screen leaves composition. Unless the forward flag was set
            // by the navigation collector, the exit is treated as back navigation and the shared
            // form data is dropped.
            onDispose {
                log("KumCharter PhoneInputScreen", "Screen composable disposed - isNavigatingForward: $isNavigatingForward")
                // Only clear form data if we're actually going back, not forward
                if (!isNavigatingForward) {
                    PhoneInputStateManager.clearFormData()
                    log("KumCharter PhoneInputScreen", "Back navigation detected - clearing form data")
                }
            }
        }

        // This snapshot feeds HandleStateError; Render reads state.value again, which gives the
        // same value within one composition.
        val currentState = state.value
        val navigator = LocalNavigator.current

        HandleStateError(
            state = currentState,
            viewModel = viewModel,
            navigator = navigator,
            snackBarHostState = snackBarHostState,
            strings = strings
        )

        Render(
            state = state.value,
            viewModel = viewModel,
            navigator = LocalNavigator.current,
            snackBarHostState = snackBarHostState,
            strings = strings
        )
    }

    @Composable
    override fun HandleStateError(
        state: PhoneInputState,
        viewModel: PhoneInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // The effect is keyed on the message text. Because showSnackbar suspends until the
        // snackbar is dismissed or times out, ErrorShown is sent only afterwards. If the error
        // changes while a snackbar is open, that effect is cancelled and a new one starts for the
        // new message.
        state.error?.let { error ->
            LaunchedEffect(error) {
                snackBarHostState.showSnackbar(message = error)
                viewModel.handleIntent(PhoneInputIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: PhoneInputState,
        viewModel: PhoneInputViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings
    ) {
        // Focus manager used to clear focus on outside taps
        val focusManager = LocalFocusManager.current

        // Debug logging for current state
        log("KumCharter PhoneInputScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}, fullName=${state.fullName}, phoneNumber=${state.phoneNumber}, isFormValid=${state.isFormValid}")

        // Handle navigation events from ViewModel
        LaunchedEffect(viewModel.navigationEvent) {
            log("KumCharter PhoneInputScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for the effect's whole lifetime, handling each event in order until
            // Render leaves composition.
            viewModel.navigationEvent.collect { event ->
                log("KumCharter PhoneInputScreen", "Collected navigation event: $event")
                when (event) {
                    is PhoneInputNavigationEvent.ToVerificationCode -> {
                        log("PhoneInputScreen", "Navigating to VerificationCode with phone: ${event.cleanedPhoneWithCountryCode}, user: ${event.userName}, expiresIn: ${event.expiresIn}")
                        // This must be set before push, because the push can dispose this screen,
                        // and onDispose reads the flag to decide whether to wipe the form.
                        isNavigatingForward = true
                        // The phone number with its country code, the user name and the expiry
                        // value from the event are passed straight to the PIN screen.
                        navigator?.push(PinInputScreen(event.cleanedPhoneWithCountryCode, event.userName, event.expiresIn))
                    }
                }
            }
        }

        SwipeBackContainer(navigator) {
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.getPhoneInputTitle(),
                        navigationAction = {
                            PhoneInputStateManager.clearFormData()
                            log("KumCharter PhoneInputScreen", "Back navigation - clearing form data")
                            if ((navigator?.items?.size ?: 0) > 1) {
                                navigator?.pop()
                            } else {
                                closeActivity()
                            }
                        }
                    )
                },
                snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
                containerColor = Color.White
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // Tapping anywhere on the column outside a text field clears focus.
                            // The modifier comes before padding, so the padded area also reacts to
                            // taps.
                            detectTapGestures {
                                focusManager.clearFocus()
                            }
                        }
                        .padding(paddingValues)
                ) {
                    // weight(1f) lets the list take all the height not used by BottomSection,
                    // which keeps the button pinned below the scrolling content.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .background(CrossBorderAppColors.gray2),
                        contentPadding = PaddingValues(
                            start = 15.dp,
                            top = 20.dp,
                            end = 15.dp,
                            bottom = 15.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Header
                        item {
                            IdentityVerificationHeader(strings = strings)
                        }

                        // Contact Information Card
                        item {
                            // Each edit is sent as an intent. The view model produces new state,
                            // the collected value changes, and the card recomposes with the
                            // updated fields.
                            contactInformationCard(
                                fullName = state.fullName,
                                phoneNumber = state.phoneNumber,
                                selectedCountryCode = state.selectedCountryCode,
                                onFullNameChange = { viewModel.handleIntent(PhoneInputIntent.UpdateFullName(it)) },
                                onPhoneNumberChange = { viewModel.handleIntent(PhoneInputIntent.UpdatePhoneNumber(it)) },
                                onCountryCodeSelect = { viewModel.handleIntent(PhoneInputIntent.SelectCountryCode(it)) },
                                strings = strings
                            )
                        }
                    }

                    // Bottom Section with Button
                    bottomSection(
                        enabled = state.isFormValid,
                        isLoading = state.isLoading,
                        onClick = {
                            log("KumCharter PhoneInputScreen", "Send verification code clicked")
                            viewModel.handleIntent(PhoneInputIntent.SendVerificationCode)
                        },
                        strings = strings
                    )
                }
            }
        }
    }

}
