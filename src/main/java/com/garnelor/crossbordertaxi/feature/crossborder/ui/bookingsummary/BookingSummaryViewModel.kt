/*
 * Drives the booking summary screen. On creation it takes the in-progress booking from the shared
 * booking flow helper, adds the saved user's name and phone, and turns the remote fare breakdown
 * into display strings kept in one immutable state. UI actions arrive as intents through
 * handleIntent, and each one either copies new fields into that state or launches a coroutine on
 * the screen model scope. Paying runs in a fixed order: validate, build a payment URL, open it in
 * a web view, then poll until a job request id comes back; onResume adds one extra check when the
 * app returns. Navigation is sent as one-off events on a shared flow, and date or time changes are
 * validated before being written back to the helper and mirrored into state.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetBookingPaymentUrlUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetPaymentStatusUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.FareCalculator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.FareCalculator.BookingFare
import com.garnelor.crossbordertaxi.feature.crossborder.utils.PaymentRequestConverter
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult
import com.garnelor.crossbordertaxi.shared.platform.openInAppWebView
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.DateTimeUtils
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * State is only ever replaced through update with a copy. Dependencies are lazy Koin injections,
 * so they are resolved on first use, which at the latest happens inside the coroutine that init
 * starts.
 */
class BookingSummaryViewModel : StateScreenModel<BookingSummaryState>(BookingSummaryState()), KoinComponent {
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    private val bookingPaymentUrlUseCase: GetBookingPaymentUrlUseCase by inject()
    private val paymentStatusUseCase: GetPaymentStatusUseCase by inject()


    /**
     * With no replay and no buffer, an event emitted while nothing collects is lost. With a
     * collector, emit suspends until the event is delivered, which is why every emit here runs
     * inside a coroutine.
     */
    private val _navigationEvent = MutableSharedFlow<BookingSummaryNavigationEvent>()
    val navigationEvent: SharedFlow<BookingSummaryNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Read through the provider on every access, so error texts follow the language that is
     * current when they are produced.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * Holds the one active polling loop. startPaymentStatusPolling cancels the previous job before
     * replacing it, and stopPaymentStatusPolling clears it.
     */
    private var paymentStatusPollingJob: Job? = null

    /**
     * Loading begins on construction, so the screen does not have to send LoadBookingData first;
     * sending it later reloads and overwrites the same fields.
     */
    init {
        loadBookingData()
    }

    /**
     * Routes each intent to its handler. Handlers that launch coroutines return at once, so the
     * state changes they make may not be visible yet when handleIntent returns.
     */
    fun handleIntent(intent: BookingSummaryIntent) {
        log("BookingSummaryViewModel", "Processing intent: $intent")

        when (intent) {
            is BookingSummaryIntent.LoadBookingData -> loadBookingData()
            is BookingSummaryIntent.ConfirmBooking -> confirmBooking()
            is BookingSummaryIntent.ConfirmAndPay -> confirmAndPay()
            is BookingSummaryIntent.ToggleTermsAccepted -> toggleTermsAccepted(intent.accepted)
            is BookingSummaryIntent.ErrorShown -> clearError()
            is BookingSummaryIntent.ScrollToTerms -> scrollToTerms()
            is BookingSummaryIntent.ResetScrollToTerms -> resetScrollToTerms()
            is BookingSummaryIntent.HighlightTerms -> highlightTerms()
            is BookingSummaryIntent.ResetHighlightTerms -> resetHighlightTerms()
            is BookingSummaryIntent.StartPaymentStatusPolling -> startPaymentStatusPolling()
            is BookingSummaryIntent.StopPaymentStatusPolling -> stopPaymentStatusPolling()
            is BookingSummaryIntent.ResetPaymentState -> resetPaymentState()
            is BookingSummaryIntent.CancelBooking -> cancelBooking()
            is BookingSummaryIntent.OnResume -> onResume()
            is BookingSummaryIntent.ShowDateModal -> showDateModal()
            is BookingSummaryIntent.HideDateModal -> hideDateModal()
            is BookingSummaryIntent.SelectDate -> selectDate(intent.dateOption)
            is BookingSummaryIntent.SelectCustomTime -> selectCustomTime(intent.hour, intent.minute)
        }
    }

    /**
     * The helper's booking input stays the source; only a copy carrying the permanent user is
     * placed in state.
     */
    private fun loadBookingData() {
        log("BookingSummaryViewModel", "Loading booking data")

        screenModelScope.launch {
            try {
                // Clearing error here removes a stale message from an earlier failed load while
                // the reload runs.
                mutableState.update { it.copy(isLoading = true, error = null) }

                val bookingInput = bookingFlowHelper.bookingInput
                val bookingType = bookingFlowHelper.bookingType
                val direction = bookingFlowHelper.tripDirection

                // Get permanent user info and populate booking input
                val (permanentName, permanentPhone) = bookingFlowHelper.permanentUserInfo
                // Name and phone are overwritten even when the stored values are null, so the copy
                // in state then has null user fields whatever the helper's input held.
                val updatedBookingInputWithUser = bookingInput.copy().apply {
                    userName = permanentName
                    phoneNumber = permanentPhone
                }
                
                // Save the permanent user info if we have it
                if (permanentName != null && permanentPhone != null) {
                    // Only a complete pair is written back, both as the stored permanent user and
                    // as the current booking's user; a half-filled pair still goes into state but
                    // is not saved.
                    bookingFlowHelper.savePermanentUser(permanentName, permanentPhone)
                    bookingFlowHelper.setBookingUser(permanentName, permanentPhone)
                    log("BookingSummaryViewModel", "Saved permanent user info: $permanentName, $permanentPhone")
                }

                // Calculate fare breakdown from remote data
                val fareBreakdown = FareCalculator.getFareBreakdownFromRemote(updatedBookingInputWithUser)

                // Check if we have valid fare data
                if (fareBreakdown == null) {
                    // A null breakdown is the only case that sets this fixed message; thrown
                    // exceptions are reported by the catch below instead.
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = "Failed to load fare breakdown"
                        )
                    }
                    return@launch
                }

                // The base text may be replaced below when an additional surcharge is split out;
                // the surcharge and total texts pass through unchanged.
                var cleanedFormatBase = fareBreakdown.formatBase()
                var formatSurcharge = fareBreakdown.formatSurcharge()
                val formatTotal = fareBreakdown.formatTotal()

                // Check for additional surcharge
                var surchargeName: String? = null
                var surchargeValue: String? = null
                // When both a surcharge amount and a name exist, the surcharge gets its own line
                // and is subtracted from the raw base. Example: base 500 and surcharge 80 give a
                // base line formatted from 420 and a surcharge line formatted from 80, while the
                // total text stays as the breakdown gave it.
                fareBreakdown.additionalSurchargeValue?.let {
                    if (it != null && fareBreakdown.additionalSurchargeName != null) {
                        surchargeName = fareBreakdown.additionalSurchargeName
                        surchargeValue = BookingFare.formatAmount(it, fareBreakdown.currencyDisplay)
                        // If the raw base is null, the breakdown's own base text is kept even
                        // though the surcharge line is still shown.
                        fareBreakdown.base?.let { rawBase ->
                            cleanedFormatBase = BookingFare.formatAmount(
                                rawBase - it,
                                fareBreakdown.currencyDisplay
                            )
                        }
                    }
                }


                // Get distance from the fare breakdown
                val distance = fareBreakdown.formatDistance()

                // Initialize date and time selections
                val dateOption = bookingInput.bookingTypeInput?.dateOption ?: DateTimeUtils.getDefaultDateOption()
                // Fallbacks when the booking has no type input yet: the default date option, a
                // custom time slot, and the next rounded time when the stored date-time string is
                // missing or does not parse.
                val timeOption = bookingInput.bookingTypeInput?.timeOption ?: TimeOption.CUSTOM
                val customTime = DateTimeUtils.parseTime(bookingInput.bookingTypeInput?.dateTimeSelected) 
                    ?: DateTimeUtils.getNextRoundedTime()

                // All fields are written in one update, so the screen never sees the new fare
                // alongside old booking fields.
                mutableState.update { state ->
                    state.copy(
                        isLoading = false,
                        bookingInput = updatedBookingInputWithUser,
                        selectedBookingType = bookingType,
                        baseFare = cleanedFormatBase,
                        surcharge = formatSurcharge,
                        totalFare = formatTotal,
                        additionalSurchargeName = surchargeName,
                        additionalSurchargeValue = surchargeValue,
                        tripDistance = distance,
                        selectedDate = dateOption,
                        selectedTime = timeOption,
                        customTime = customTime
                    )
                }

                log("BookingSummaryViewModel", "Loaded booking data with permanent user info: $updatedBookingInputWithUser")

            } catch (e: Exception) {
                // The exception's message is preferred; the localized generic text is used only
                // when the exception has none.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericError
                    )
                }
                log("BookingSummaryViewModel", "Error loading booking data: ${e.message}")
            }
        }
    }

    /**
     * isButtonDebouncing blocks repeat taps from the start of the coroutine until a failure path
     * clears it, or until two seconds after the web view is opened.
     */
    private fun confirmAndPay() {
        log("BookingSummaryViewModel", "Confirming booking and initiating payment")

        // Check for rapid clicks
        if (mutableState.value.isButtonDebouncing) {
            // The flag is read synchronously here but set at the start of the launched coroutine,
            // so only taps that arrive after that update are ignored.
            log("BookingSummaryViewModel", "Button is debouncing, ignoring click")
            return
        }

        screenModelScope.launch {
            try {
                // Every early return and failure branch below sets isButtonDebouncing back to
                // false. The success branch clears it only after its delay.
                mutableState.update { it.copy(isLoading = true, error = null, isButtonDebouncing = true) }

                // All three checks read this one snapshot, taken after the loading update.
                val currentState = mutableState.value

                // Validate data
                if (!currentState.bookingInput.isComplete()) {
                    // Checks run in a fixed order and stop at the first failure: completeness,
                    // then name and phone, then terms. Only one error message is shown at a time.
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.incompleteBookingError, isButtonDebouncing = false)
                    }
                    return@launch
                }
                // Validate user info
                if (currentState.bookingInput.userName.isNullOrEmpty() ||
                    currentState.bookingInput.phoneNumber.isNullOrEmpty()) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.missingUserInfoError, isButtonDebouncing = false)
                    }
                    return@launch
                }

                if (!currentState.termsAccepted) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.termsNotAcceptedError, isButtonDebouncing = false)
                    }
                    return@launch
                }

                // Convert to PaymentRequest and create payment URL
                val paymentRequest = PaymentRequestConverter.convertToPaymentRequest(
                    currentState.bookingInput
                )

                // Every field comes from the second element of the converter's pair. A failed
                // Result means the call itself failed, while a successful one can still wrap a
                // PaymentResult.Error.
                val paymentUrlResult = bookingPaymentUrlUseCase(paymentRequest.second)

                paymentUrlResult.fold(
                    onSuccess = { paymentResult ->
                        when (paymentResult) {
                            is PaymentResult.Success -> {
                                log("BookingSummaryViewModel", "Payment URL created successfully: ${paymentResult.paymentUrl}")
                                log("BookingSummaryViewModel", "Payment Issue ID: ${paymentResult.paymentIssueId}")

                                // isPaymentInProgress and paymentIssueId set here are what
                                // onResume checks later, and paymentIssueId is the id that polling
                                // queries.
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        isPaymentInProgress = true,
                                        paymentUrl = paymentResult.paymentUrl,
                                        paymentIssueId = paymentResult.paymentIssueId,
                                        paymentStatusMessage = "Redirecting to payment..."
                                    )
                                }

                                // Open WebView to payment URL
                                openInAppWebView(paymentResult.paymentUrl, "Payment", "addCard")

                                // Start polling for payment status after a short delay
                                delay(2000)
                                // Because of the delay above, the first status query happens at
                                // least two seconds after the web view is opened.
                                mutableState.update { it.copy(isButtonDebouncing = false) }
                                // Polling reads paymentIssueId from state, so the update above
                                // must have run first; with a null id it would log and return
                                // without starting.
                                startPaymentStatusPolling()
                            }
                            is PaymentResult.Error -> {
                                // A server-side refusal leaves isPaymentInProgress false, so
                                // onResume skips the status check for this attempt.
                                log("BookingSummaryViewModel", "Payment URL creation failed: ${paymentResult.returnDesc}")
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = "Payment setup failed: ${paymentResult.returnDesc}",
                                        isButtonDebouncing = false
                                    )
                                }
                            }
                        }
                    },
                    onFailure = { throwable ->
                        log("BookingSummaryViewModel", "Payment URL creation error: ${throwable.message}")
                        mutableState.update {
                            // A failure surfaced through Result is reported with the same prefix
                            // as a server refusal.
                            it.copy(
                                isLoading = false,
                                error = "Payment setup failed: ${throwable.message}",
                                isButtonDebouncing = false
                            )
                        }
                    }
                )

            } catch (e: Exception) {
                // Catches anything thrown outside the Result, such as from the converter, and
                // still releases the debounce flag so the button can be tapped again.
                log("BookingSummaryViewModel", "Error in confirmAndPay: ${e.message}")
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericError,
                        isButtonDebouncing = false
                    )
                }
            }
        }
    }

    /**
     * Runs the same three checks as confirmAndPay. When they pass it emits a navigation event
     * instead of starting payment, and it never sets the debounce flag.
     */
    private fun confirmBooking() {
        log("BookingSummaryViewModel", "Confirming booking")

        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                val currentState = mutableState.value

                // Validate data
                if (!currentState.bookingInput.isComplete()) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.incompleteBookingError, isButtonDebouncing = false)
                    }
                    return@launch
                }
                // Validate user info
                if (currentState.bookingInput.userName.isNullOrEmpty() ||
                    currentState.bookingInput.phoneNumber.isNullOrEmpty()) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.missingUserInfoError, isButtonDebouncing = false)
                    }
                    return@launch
                }

                if (!currentState.termsAccepted) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.termsNotAcceptedError, isButtonDebouncing = false)
                    }
                    return@launch
                }

                // Navigate to booking confirmation
                _navigationEvent.emit(BookingSummaryNavigationEvent.ToBookingConfirmation)

                // isLoading is cleared only after emit returns, which with an active collector is
                // after the event has been delivered.
                mutableState.update { it.copy(isLoading = false) }

            } catch (e: Exception) {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericError
                    )
                }
                log("BookingSummaryViewModel", "Error confirming booking: ${e.message}")
            }
        }
    }

    /**
     * Stores the given value rather than flipping it, so repeated intents with the same value
     * change nothing.
     */
    private fun toggleTermsAccepted(accepted: Boolean) {
        log("BookingSummaryViewModel", "Toggling terms accepted: $accepted")
        mutableState.update { it.copy(termsAccepted = accepted) }
    }

    /**
     * Sent once the UI has shown the error, so the same message is not shown again.
     */
    private fun clearError() {
        log("BookingSummaryViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    private fun scrollToTerms() {
        log("BookingSummaryViewModel", "Scrolling to terms and conditions")
        // Also sets the highlight, so one intent both scrolls and highlights; the two flags are
        // reset by separate intents.
        mutableState.update { it.copy(shouldScrollToTerms = true, highlightTerms = true) }
    }

    private fun resetScrollToTerms() {
        log("BookingSummaryViewModel", "Resetting scroll to terms flag")
        mutableState.update { it.copy(shouldScrollToTerms = false) }
    }

    private fun highlightTerms() {
        log("BookingSummaryViewModel", "Highlighting terms and conditions")
        mutableState.update { it.copy(highlightTerms = true) }
    }

    private fun resetHighlightTerms() {
        log("BookingSummaryViewModel", "Resetting highlight terms flag")
        mutableState.update { it.copy(highlightTerms = false) }
    }

    /**
     * Captures the payment issue id once, so a later reset of state does not change the id this
     * loop queries.
     */
    private fun startPaymentStatusPolling() {
        log("BookingSummaryViewModel", "Starting payment status polling")

        val paymentIssueId = mutableState.value.paymentIssueId
        if (paymentIssueId == null) {
            log("BookingSummaryViewModel", "Cannot start polling: paymentIssueId is null")
            return
        }

        // Cancelling first means a second start, such as the StartPaymentStatusPolling intent
        // after confirmAndPay has already started a loop, does not leave two loops running.
        paymentStatusPollingJob?.cancel()
        paymentStatusPollingJob = screenModelScope.launch {
            mutableState.update { it.copy(isPollingPaymentStatus = true) }

            var keepPolling = true
            // Exits only by return@launch from the success branch or by cancellation. Failures and
            // exceptions just wait and loop again.
            while (keepPolling) {
                try {
                    log("BookingSummaryViewModel", "Polling payment status for PaymentIssueId: $paymentIssueId")

                    // A successful result means payment completed; a failure result is treated as
                    // not yet completed rather than as an error.
                    val jobRequestResult = paymentStatusUseCase.getJobRequestIdIfPaymentCompleted(paymentIssueId)

                    jobRequestResult.fold(
                        onSuccess = { jobRequestId ->
                            log("BookingSummaryViewModel", "Payment completed! Job Request ID: $jobRequestId")

                            if (jobRequestId > 0) {
                                // Only a positive id marks success and navigates. A success with
                                // an id of 0 or below still ends polling through the return below,
                                // without changing state.
                                keepPolling = false
                                mutableState.update {
                                    it.copy(
                                        isPollingPaymentStatus = false,
                                        paymentStatusMessage = "Payment successful! Booking confirmed.",
                                        paymentSuccess = true,
                                        jobRequestId = jobRequestId
                                    )
                                }

                                // Stop polling and navigate to trip details
                                delay(50)
                                // Sent 50 ms after the success state is written, and carries the
                                // job request id to the trip details destination.
                                _navigationEvent.emit(BookingSummaryNavigationEvent.ToTripDetails(jobRequestId))
                            }
                            // Polling ends once a result has been received
                            return@launch
                        },
                        onFailure = { error ->
                            log("BookingSummaryViewModel", "Payment not completed yet: ${error.message}")
                            mutableState.update {
                                // After the 3-second wait here, a steady not-completed answer
                                // means the server is queried about every 3 seconds plus the
                                // request time.
                                it.copy(paymentStatusMessage = "Waiting for payment completion...")
                            }

                            // Wait before next poll - payment not completed yet
                            delay(3000)
                        }
                    )

                } catch (e: Exception) {
                    // Thrown errors wait 5 seconds instead. A cancellation during the status call
                    // is rethrown at once and ends the loop without touching state.
                    if (e is CancellationException) throw e
                    log("BookingSummaryViewModel", "Error polling payment status: ${e.message}")
                    mutableState.update {
                        it.copy(paymentStatusMessage = "Error checking payment status: ${e.message}")
                    }

                    // Wait longer on error before retrying
                    delay(5000)
                }
            }
        }
    }

    /**
     * Cancellation is cooperative: the loop stops at its next suspension point. The polling flag
     * is cleared here directly because a cancelled loop never resets it.
     */
    private fun stopPaymentStatusPolling() {
        log("BookingSummaryViewModel", "Stopping payment status polling")
        paymentStatusPollingJob?.cancel()
        paymentStatusPollingJob = null
        mutableState.update { it.copy(isPollingPaymentStatus = false) }
    }

    /**
     * Stops polling before clearing the id. Clearing isPaymentInProgress and paymentIssueId makes
     * a later onResume skip the status check.
     */
    private fun resetPaymentState() {
        log("BookingSummaryViewModel", "Resetting payment state")
        stopPaymentStatusPolling()
        mutableState.update {
            it.copy(
                isPaymentInProgress = false,
                paymentUrl = null,
                paymentIssueId = null,
                isPollingPaymentStatus = false,
                paymentStatusMessage = null,
                paymentSuccess = null,
                jobRequestId = null
            )
        }
    }

    /**
     * Launched only because emit suspends; nothing in state changes on cancel.
     */
    private fun cancelBooking() {
        screenModelScope.launch {
            _navigationEvent.emit(BookingSummaryNavigationEvent.ToCancelBooking)
        }
    }

    /**
     * Both conditions come from the successful URL result, so resuming before a payment starts, or
     * after resetPaymentState, does nothing.
     */
    private fun onResume() {
        log("BookingSummaryViewModel", "App resumed - checking payment status")

        val currentState = mutableState.value
        val paymentIssueId = currentState.paymentIssueId

        // Only check payment status if we're in the middle of a payment process
        if (currentState.isPaymentInProgress && paymentIssueId != null) {
            log("BookingSummaryViewModel", "Payment in progress - checking payment status on resume")
            checkPaymentStatusOnResume()
        } else {
            log("BookingSummaryViewModel", "No payment in progress - skipping payment status check")
        }
    }

    /**
     * Makes one status query apart from the polling loop, so the app returns with an answer at
     * once instead of at the next poll.
     */
    private fun checkPaymentStatusOnResume() {
        val paymentIssueId = mutableState.value.paymentIssueId
        if (paymentIssueId == null) {
            log("BookingSummaryViewModel", "Cannot check payment status on resume: paymentIssueId is null")
            return
        }

        screenModelScope.launch {
            try {
                log("BookingSummaryViewModel", "Checking payment status on resume for PaymentIssueId: $paymentIssueId")

                // Unlike the polling loop, any successful result counts as completed here,
                // including an id of 0 or below. A not-completed result only logs and leaves
                // polling running.
                val jobRequestResult = paymentStatusUseCase.getJobRequestIdIfPaymentCompleted(paymentIssueId)

                jobRequestResult.fold(
                    onSuccess = { jobRequestId ->
                        log("BookingSummaryViewModel", "Payment completed on resume! Job Request ID: $jobRequestId")

                        // Stop any ongoing polling since we found the payment is complete
                        stopPaymentStatusPolling()

                        // Update state to show payment success
                        mutableState.update {
                            // Writes the same success state as the polling loop, so the screen
                            // reacts the same whichever path finds the payment first.
                            it.copy(
                                isPollingPaymentStatus = false,
                                paymentStatusMessage = "Payment successful! Booking confirmed.",
                                paymentSuccess = true,
                                jobRequestId = jobRequestId
                            )
                        }

                        // Navigate to trip details
                        delay(50)
                        _navigationEvent.emit(BookingSummaryNavigationEvent.ToTripDetails(jobRequestId))
                    },
                    onFailure = { error ->
                        log("BookingSummaryViewModel", "Payment not completed on resume: ${error.message}")
                    }
                )

            } catch (e: Exception) {
                // Errors are only logged; the status message and any running poll are left as they
                // were.
                log("BookingSummaryViewModel", "Error checking payment status on resume: ${e.message}")
            }
        }
    }
    
    private fun showDateModal() {
        log("BookingSummaryViewModel", "Showing date modal")
        mutableState.update { it.copy(showDateModal = true) }
    }
    
    /**
     * Closing the modal also drops a pending validation message, so it is not shown when the modal
     * opens again.
     */
    private fun hideDateModal() {
        log("BookingSummaryViewModel", "Hiding date modal")
        mutableState.update { it.copy(showDateModal = false, dateTimeValidationError = null) }
    }
    
    /**
     * Checks the new date against the currently selected time before touching state, so a rejected
     * choice keeps the previous date.
     */
    private fun selectDate(dateOption: DateOption) {
        log("BookingSummaryViewModel", "Selecting date: $dateOption")
        
        val currentState = mutableState.value
        
        
        // Validate booking window (1 hour minimum) before any updates
        if (!DateTimeUtils.isWithinBookingWindow(dateOption, currentState.selectedTime, currentState.customTime)) {
            // Sets error and dateTimeValidationError to the same text. hideDateModal clears only
            // the second and clearError only the first.
            mutableState.update {
                it.copy(
                    error = "Please select a time at least 1 hour from now",
                    dateTimeValidationError = "Please select a time at least 1 hour from now"
                )
            }
            return
        }
        
        // Check cutoff before making any updates
        val localDateTime = DateTimeUtils.resolveLocalDateTime(dateOption, currentState.selectedTime, currentState.customTime)
        // The cutoff check uses the resolved local date-time, so a time that passes the one-hour
        // window can still be rejected here.
        if (!BookingFlowManager.isBeforeDateLine(localDateTime)) {
            mutableState.update {
                it.copy(
                    error = "Please select a time before 23/10/2025, 5pm",
                    dateTimeValidationError = "Please select a time before 23/10/2025, 5pm"
                )
            }
            return
        }
        
        // Only update state after validation passes
        mutableState.update {
            it.copy(
                selectedDate = dateOption,
                error = null,
                dateTimeValidationError = null
            )
        }
        
        // Called after the update because it reads selectedDate back from state.
        updateBookingTypeWithDateTime()
    }
    
    /**
     * Runs the same two checks as selectDate, but against the selected date with the new hour and
     * minute, always as a custom time.
     */
    private fun selectCustomTime(hour: Int, minute: Int) {
        log("BookingSummaryViewModel", "Selecting custom time: $hour:$minute")
        
        val currentState = mutableState.value
        
        
        // Validate booking window (1 hour minimum) before any updates
        if (!DateTimeUtils.isWithinBookingWindow(currentState.selectedDate, TimeOption.CUSTOM, Pair(hour, minute))) {
            mutableState.update {
                it.copy(
                    error = "Please select a time at least 1 hour from now",
                    dateTimeValidationError = "Please select a time at least 1 hour from now"
                )
            }
            return
        }
        
        // Check cutoff before making any updates
        val localDateTime = DateTimeUtils.resolveLocalDateTime(currentState.selectedDate, TimeOption.CUSTOM, Pair(hour, minute))
        if (!BookingFlowManager.isBeforeDateLine(localDateTime)) {
            mutableState.update {
                it.copy(
                    error = "Please select a time before 23/10/2025, 5pm",
                    dateTimeValidationError = "Please select a time before 23/10/2025, 5pm"
                )
            }
            return
        }
        
        // Only update state after validation passes
        mutableState.update {
            // Also switches selectedTime to CUSTOM, replacing any preset time option chosen
            // before.
            it.copy(
                selectedTime = TimeOption.CUSTOM,
                customTime = Pair(hour, minute),
                error = null,
                dateTimeValidationError = null
            )
        }
        
        updateBookingTypeWithDateTime()
    }
    
    /**
     * Pushes the current date and time selection into the helper, then copies the helper's booking
     * input back, so state and helper agree afterwards.
     */
    private fun updateBookingTypeWithDateTime() {
        val currentState = mutableState.value
        
        // Create updated booking type with date/time info
        val dateTimeSelected = DateTimeUtils.toIsoDateTime(
            currentState.selectedDate,
            currentState.selectedTime,
            currentState.customTime
        )
        
        log("BookingSummaryViewModel", "updateBookingTypeWithDateTime: selectedDate=${currentState.selectedDate}, selectedTime=${currentState.selectedTime}, customTime=${currentState.customTime}")
        log("BookingSummaryViewModel", "updateBookingTypeWithDateTime: dateTimeSelected=$dateTimeSelected")
        
        // Update booking flow helper
        bookingFlowHelper.setBookingType(
            bookingType = currentState.selectedBookingType,
            dateOption = currentState.selectedDate,
            timeOption = currentState.selectedTime,
            dateTimeSelected = dateTimeSelected
        )
        
        // Get updated booking input from helper
        val updatedBookingInput = bookingFlowHelper.bookingInput
        log("BookingSummaryViewModel", "updateBookingTypeWithDateTime: updatedBookingInput.bookingTypeInput=${updatedBookingInput.bookingTypeInput}")
        
        // The whole booking input is replaced, not merged, so fields held only in state's copy,
        // including the user name and phone, take the helper's values.
        mutableState.update {
            it.copy(bookingInput = updatedBookingInput)
        }
    }
}
