/*
 * Drives the booking confirmation screen: it builds the pending booking from the shared booking
 * flow, prices it, submits it, and reports results through an observable state plus a separate
 * one-shot navigation stream. Every UI action arrives as an intent through handleIntent, which
 * routes it to a private handler. Most handlers launch a coroutine in screenModelScope, raise
 * isLoading, and finish by writing either data or an error string into the state. Confirming reads
 * bookingInput back from state, so it depends on loading having stored a complete input first. A
 * separate entry point used after payment fetches an existing booking by job id and marks it
 * confirmed directly.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetBookingDetailsUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.BookingRequestConverter
import com.garnelor.crossbordertaxi.feature.crossborder.utils.FareCalculator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResult
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ViewModel for the Booking Confirm screen
 *
 * Manages the state and business logic for the booking confirmation screen,
 * following the MVI (Model-View-Intent) pattern
 */
class BookingConfirmViewModel : StateScreenModel<BookingConfirmState>(initialState = BookingConfirmState()),
    KoinComponent {

    /**
     * These collaborators are resolved lazily through Koin on first access, which happens inside
     * loadBookingData when init runs.
     */
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    private val bookingDetailsUseCase: GetBookingDetailsUseCase by inject()
    /**
     * A getter rather than a stored value, so each fallback message is read from the provider when
     * the error occurs and follows the language current at that moment.
     */
    private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings()

    /**
     * One-shot navigation outcomes travel here, apart from state, so they are not replayed when
     * state is re-read. With no replay and no buffer, emit suspends until every current collector
     * takes the event, and an event emitted while nobody collects is lost.
     */
    private val _navigationEvent = MutableSharedFlow<BookingConfirmNavigationEvent>()
    val navigationEvent: SharedFlow<BookingConfirmNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Loading starts as soon as the model is created; the LoadBookingData intent runs the same
     * routine again, for example as a retry.
     */
    init {
        loadBookingData()
    }

    /**
     * Handle all intents directly in a single method
     *
     * @param intent The Intent to handle
     */
    fun handleIntent(intent: BookingConfirmIntent) {
        log("BookingConfirmViewModel", "Processing intent: $intent")

        // Each branch returns at once, and handlers that do work launch their own coroutine. Two
        // intents sent quickly can therefore run concurrently, and whichever finishes last writes
        // the state last.
        when (intent) {
            is BookingConfirmIntent.LoadBookingData -> loadBookingData()
            is BookingConfirmIntent.ConfirmBooking -> confirmBooking()
            is BookingConfirmIntent.MyBookings -> navigateToMyBookings()
            is BookingConfirmIntent.EmailSupport -> navigateToEmailSupport()
            is BookingConfirmIntent.CancelBooking -> cancelBooking()
            is BookingConfirmIntent.ErrorShown -> clearError()
            is BookingConfirmIntent.ShowSuccessState -> showSuccessState()
            is BookingConfirmIntent.LoadBookingDetailsFromPayment -> loadBookingDetailsFromPayment(intent.jobRequestId)
        }
    }

    /**
     * Load booking data and permanent user info
     */
    private fun loadBookingData() {
        log("BookingConfirmViewModel", "Loading booking data")

        screenModelScope.launch {
            try {
                // The old error is cleared in the same update that raises the loading flag, so a
                // retry does not keep showing the previous message.
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Name and phone come from the stored permanent user info and replace whatever the
                // booking input held, so the confirmed input always carries those values.
                val bookingInput = bookingFlowHelper.bookingInput
                bookingFlowHelper.tripDirection
                bookingFlowHelper.bookingType
                val (name, phone) = bookingFlowHelper.permanentUserInfo
                val fullName = name
                val contactNumber = phone

                // The copy is what gets modified below, so the assignments change only the copy
                // and not the object returned by the flow helper.
                val finalInput: BookingInput = bookingInput.copy()
                finalInput.userName = fullName
                finalInput.phoneNumber = contactNumber

                // ✅ Fare Calculation
                val totalFare = FareCalculator.getFareBreakdownFromRemote(finalInput)?.formatTotal()

                // A missing breakdown or a missing formatTotal counts as a failure. The error is
                // shown and bookingInput is not stored, so a later ConfirmBooking validates
                // whatever bookingInput the state already held.
                if (totalFare == null) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = "Failed to load total fare"
                        )
                    }
                } else {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            bookingInput = finalInput,
                            totalFare = totalFare
                        )
                    }
                }

                // This log line runs on both branches above, including the fare failure.
                log("BookingConfirmViewModel", "Loaded booking data with permanent user info: $finalInput")
            } catch (e: Exception) {
                // An exception with no message yields the localized somethingWentWrong text
                // instead of a null error.
                val errorMessage = e.message ?: localizedStrings.somethingWentWrong
                mutableState.update { it.copy(isLoading = false, error = errorMessage) }
                log("BookingConfirmViewModel", "Error loading booking data: ${e.message}")
            }
        }
    }


    /**
     * Confirm the booking
     */
    private fun confirmBooking() {
        log("BookingConfirmViewModel", "Confirming booking")

        screenModelScope.launch {
            try {
                // hasBookingBeenAttempted stays true from here on whatever the outcome, since no
                // path in this class resets it.
                mutableState.update { it.copy(isLoading = true, error = null, hasBookingBeenAttempted = true) }

                // Validate form data
                val bookingInput = mutableState.value.bookingInput

                // The thrown exception is caught by the outer catch below, which turns its message
                // into the error state and a BookingFailed event.
                if (!bookingInput.isComplete()) {
                    throw IllegalArgumentException("Invalid booking data. Please check your booking details.")
                }

                // Convert BookingInput to BookingRequest for API call
                val bookingRequest = BookingRequestConverter.convertToBookingRequest(bookingInput)
                log("BookingConfirmViewModel", "Converted to BookingRequest: $bookingRequest")

                // Unlike the other failures, a null conversion only sets the error and returns; no
                // BookingFailed event is emitted, so navigation collectors receive nothing for it.
                if (bookingRequest == null) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = "Failed to convert booking data"
                        )
                    }
                    return@launch
                }

                // Book the trip with the converted BookingRequest
                val bookingResult = TripsHelper.bookTrip(bookingRequest)

                // bookTrip yields a Result. A success still holds either a Success or an Error
                // body, and a failure carries a throwable. All three paths set isLoading back to
                // false and emit exactly one navigation event.
                bookingResult.fold(
                    onSuccess = { result ->
                        when (result) {
                            is BookingResult.Success -> {
                                log(
                                    "BookingConfirmViewModel",
                                    "Booking successful: ${result.jobRequestId}"
                                )

                                // State is written before the event is emitted, so a collector
                                // that reads state while handling BookingSuccess sees
                                // isBookingConfirmed and the stored job id.
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        isBookingConfirmed = true,
                                        jobRequestId = result.jobRequestId
                                    )
                                }

                                _navigationEvent.emit(
                                    BookingConfirmNavigationEvent.BookingSuccess(
                                        result.jobRequestId
                                    )
                                )
                            }

                            is BookingResult.Error -> {
                                // messageText takes precedence. For example, if messageText is
                                // null and returnDescText holds text, that description becomes
                                // both the shown error and the BookingFailed payload.
                                val errorMessage = result.message ?: result.returnDesc
                                log(
                                    "BookingConfirmViewModel",
                                    "Booking failed: $errorMessage"
                                )

                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = errorMessage
                                    )
                                }

                                _navigationEvent.emit(
                                    BookingConfirmNavigationEvent.BookingFailed(errorMessage)
                                )
                            }
                        }
                    },
                    onFailure = { throwable ->
                        val errorMessage = throwable.message ?: localizedStrings.somethingWentWrong
                        log(
                            "BookingConfirmViewModel",
                            "Booking failed with exception: $errorMessage"
                        )

                        mutableState.update { it.copy(isLoading = false, error = errorMessage) }
                        _navigationEvent.emit(
                            BookingConfirmNavigationEvent.BookingFailed(errorMessage)
                        )
                    }
                )
            } catch (e: Exception) {
                // This catch handles the invalid-data exception thrown above and anything else
                // raised in the block outside the Result.
                val errorMessage = e.message ?: localizedStrings.somethingWentWrong
                log(
                    "BookingConfirmViewModel",
                    "Error confirming booking: $errorMessage"
                )
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = errorMessage
                    )
                }
                _navigationEvent.emit(
                    BookingConfirmNavigationEvent.BookingFailed(errorMessage)
                )
            }
        }
    }

    /**
     * Navigate to My Bookings screen
     */
    private fun navigateToMyBookings() {
        log("BookingConfirmViewModel", "Navigating to My Bookings")

        // Emission runs inside a coroutine because emit is a suspending call that waits for
        // collectors.
        screenModelScope.launch {
            _navigationEvent.emit(BookingConfirmNavigationEvent.ToMyBookings)
        }
    }

    /**
     * Navigate to Email Support
     */
    private fun navigateToEmailSupport() {
        log("BookingConfirmViewModel", "Navigating to Email Support")

        screenModelScope.launch {
            _navigationEvent.emit(BookingConfirmNavigationEvent.ToEmailSupport)
        }
    }

    /**
     * Cancel booking process
     */
    private fun cancelBooking() {
        log("BookingConfirmViewModel", "Canceling booking")

        // The job id sent with CancelBooking is read after the one-second wait. It is null unless
        // a booking succeeded or payment details were loaded earlier in this model's life.
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Wait one second before clearing
                delay(1000)

                // Clear booking data
                bookingFlowHelper.clearBooking()

                // Emit navigation event with jobRequestId if available, or null for cancellation
                _navigationEvent.emit(
                    BookingConfirmNavigationEvent.CancelBooking(mutableState.value.jobRequestId)
                )
            } catch (e: Exception) {
                // Only this failure path resets isLoading, for example when clearBooking throws.
                val errorMessage = e.message ?: localizedStrings.somethingWentWrong
                mutableState.update { it.copy(isLoading = false, error = errorMessage) }
                log("BookingConfirmViewModel", "Error canceling booking: ${e.message}")
            }
        }
    }

    /**
     * Clear error state
     */
    private fun clearError() {
        log("BookingConfirmViewModel", "Clearing error state")
        // Runs synchronously without a coroutine and clears only the error, leaving every other
        // field unchanged.
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Show success state
     */
    private fun showSuccessState() {
        log("BookingConfirmViewModel", "Showing success state")
        // Only the flag is set; it does not check that a booking was confirmed.
        mutableState.update { it.copy(showSuccessState = true) }
    }

    /**
     * Load booking details from Payment screen
     */
    private fun loadBookingDetailsFromPayment(jobRequestId: Int) {
        // This is the path used after payment: instead of submitting a booking, it fetches the
        // existing booking's details by job id and shows them as confirmed.
        log("BookingConfirmViewModel", "Loading booking details from payment for jobRequestId: $jobRequestId")

        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Fetch booking details
                val result = bookingDetailsUseCase(
                    BookingDetailsRequest(jobRequestId)
                )

                result.fold(
                    onSuccess = { bookingResult ->
                        when (bookingResult) {
                            is BookingDetailsResult.Success -> {
                                log("BookingConfirmViewModel", "Successfully loaded booking details for job $jobRequestId")

                                // Convert booking details to a format suitable for display
                                val bookingDetails = bookingResult.bookingDetails
                                // The total comes from the fetched details rather than from
                                // FareCalculator, so it reflects the stored booking amount and
                                // currency.
                                val formattedTotalFare = formatFare(bookingDetails)

                                // All success fields go in one update, so the UI moves from
                                // loading straight to the success view without an intermediate
                                // confirmed-but-hidden state.
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        bookingDetails = bookingDetails,
                                        totalFare = formattedTotalFare,
                                        // Mark the booking as confirmed
                                        isBookingConfirmed = true,
                                        jobRequestId = jobRequestId,
                                        // Immediately show success state
                                        showSuccessState = true
                                    )
                                }

                                log("BookingConfirmViewModel", "Booking confirmed successfully from payment flow")
                            }

                            is BookingDetailsResult.Error -> {
                                // When the error result has no description, the fixed text "Failed
                                // to load booking details" is shown instead.
                                val errorMessage = bookingResult.returnDesc ?: "Failed to load booking details"
                                log("BookingConfirmViewModel", "Failed to load booking details: $errorMessage")

                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = errorMessage
                                    )
                                }
                            }
                        }
                    },
                    onFailure = { exception ->
                        val errorMessage = exception.message ?: localizedStrings.somethingWentWrong
                        log("BookingConfirmViewModel", "Error loading booking details: $errorMessage")

                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                error = errorMessage
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                // This catches exceptions thrown by the use case call itself, as opposed to
                // failures returned inside its Result.
                val errorMessage = e.message ?: localizedStrings.somethingWentWrong
                log("BookingConfirmViewModel", "Error loading booking details from payment: $errorMessage")

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = errorMessage
                    )
                }
            }
        }
    }

    /**
     * Format fare information from booking details
     */
    private fun formatFare(details: BookingDetails): String {
        // totalAmount and currency are passed together to FareUtil; a null result is stored as
        // totalFare unchanged.
        return FareUtil.formatFare(details.totalAmount, details.currency)
    }
}
