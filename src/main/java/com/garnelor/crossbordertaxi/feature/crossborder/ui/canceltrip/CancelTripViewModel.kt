/*
 * Drives the cancel-trip screen: handleIntent routes each UI intent to a private handler that
 * either rewrites the CancelTripState held by StateScreenModel or emits a one-off
 * CancelTripNavigationEvent. Loading fetches the booking through GetDetailedTripUseCase and maps
 * its pickup and dropoff points and its order status into state. Reason selection and comment
 * edits build up in state until confirmation reads them back, joins them into one reason string
 * and sends it with the trip id to CancelTripUseCase. Success emits navigation to the success
 * screen, while every failure path clears isLoading and stores a message in error, which the UI
 * acknowledges with ErrorShown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.CancelTripUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDetailedTripUseCase
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Screen model for one trip, fixed by tripId for its whole life; fromBookingConfirm is only passed
 * on as fromHome when navigating to the success screen, and the collaborators below are resolved
 * lazily through Koin on first use.
 */
class CancelTripViewModel(
    private val tripId: String,
    private val fromBookingConfirm: Boolean = false
) : StateScreenModel<CancelTripState>(CancelTripState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val cancelTripUseCase: CancelTripUseCase by inject()
    private val getDetailedTripUseCase: GetDetailedTripUseCase by inject()

    // Navigation events
    private val _navigationEvent = MutableSharedFlow<CancelTripNavigationEvent>()
    /**
     * Read-only view of the navigation stream; with no replay, an event emitted while nothing is
     * collecting is not kept for a later collector.
     */
    val navigationEvent: SharedFlow<CancelTripNavigationEvent> = _navigationEvent.asSharedFlow()
    
    /**
     * Single entry point for the UI; the when must cover every CancelTripIntent subtype, so adding
     * a subtype means adding a branch here.
     */
    fun handleIntent(intent: CancelTripIntent) {
        log("CancelTripViewModel", "Processing intent: $intent")
        when (intent) {
            is CancelTripIntent.LoadTripDetails -> loadTripDetails()
            is CancelTripIntent.NavigateBack -> navigateBack()
            is CancelTripIntent.KeepBooking -> keepBooking()
            is CancelTripIntent.ConfirmCancellation -> confirmCancellation()
            is CancelTripIntent.SelectCancellationReason -> selectCancellationReason(intent.reason)
            is CancelTripIntent.UpdateAdditionalComments -> updateAdditionalComments(intent.comments)
            is CancelTripIntent.ErrorShown -> clearError()
        }
    }
    
    // Note: navigateBack() | 用于导航返回
    private fun navigateBack() {
        log("CancelTripViewModel", "Navigating back")
        // Emitting is a suspending call on the shared flow, so it runs in a coroutine tied to this
        // screen model's lifetime.
        screenModelScope.launch {
            _navigationEvent.emit(CancelTripNavigationEvent.NavigateBack)
        }
    }

    // Note: keepBooking() | 用于保持预订
    private fun keepBooking() {
        log("CancelTripViewModel", "Keeping booking")
        screenModelScope.launch {
            _navigationEvent.emit(CancelTripNavigationEvent.ToMyBookings)
        }
    }

    private fun getLocalizedStrings(): LocalizedStrings {
        return languageProvider.getLocalizedStrings()
    }

    // Note: loadTripDetails() | 加载行程详情并更新状态
    private fun loadTripDetails() {
        log("CancelTripViewModel", "Loading trip details for tripId: $tripId")
        // Loading is raised and any old error cleared synchronously, before the coroutine starts,
        // so the UI shows progress straight away.
        mutableState.update { it.copy(isLoading = true, error = null) }
        
        screenModelScope.launch {
            try {
                // Failures can arrive three ways: a failed Result, a Success result holding
                // DetailedTripResult.Error, or an exception thrown by the call; each ends with
                // isLoading false and an error message.
                val result = getDetailedTripUseCase.getDetailedTrip(tripId)
                
                result.fold(
                    onSuccess = { detailedTripResult ->
                        when (detailedTripResult) {
                            is DetailedTripResult.Success -> {
                                val bookingDetails = detailedTripResult.bookingDetails
                                log("CancelTripViewModel", "Successfully loaded trip details for tripId: $tripId")
                                
                                // A null orderStatus is passed as an empty string, so
                                // TripStatus.fromString always gets a non-null value.
                                val tripStatus = TripStatus.fromString(bookingDetails.orderStatus ?: "")
                                val displayStatus = TripDisplayStatus.fromApiStatus(tripStatus)
                                
                                // Extract locations for UI display
                                val stateData = buildTripStateData(bookingDetails)
                                
                                // Only the location fields, the trip id and the display status are
                                // written; selected reason and comments already in state are kept
                                // by copy.
                                mutableState.update { currentState ->
                                    currentState.copy(
                                        isLoading = false,
                                        error = null,
                                        tripId = tripId,
                                        pickupLocation = stateData.pickupLocation,
                                        dropoffLocation = stateData.dropoffLocation,
                                        tripDisplayStatus = displayStatus
                                    )
                                }
                            }
                            is DetailedTripResult.Error -> {
                                log("CancelTripViewModel", "Error getting trip details: ${detailedTripResult.returnDesc}")
                                mutableState.update { currentState ->
                                    currentState.copy(
                                        isLoading = false,
                                        error = "Failed to load trip details: ${detailedTripResult.returnDesc}"
                                    )
                                }
                            }
                        }
                    },
                    onFailure = { error ->
                        log("CancelTripViewModel", "Error loading trip details: ${error.message}")
                        mutableState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                error = "Failed to load trip details: ${error.message}"
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                // The thrown exception's message is logged but not shown; the UI gets a fixed
                // message here.
                log("CancelTripViewModel", "Error loading trip details: ${e.message}")
                mutableState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        error = "Failed to load trip details"
                    )
                }
            }
        }
    }

    // Note: buildTripStateData() | 构建简单的地点信息显示
    private fun buildTripStateData(bookingDetails: BookingDetails): TripStateData {
        // Points are matched by type without regard to case, and the first match wins; if
        // pointsValue is null or has no such point, the location below falls back to its
        // placeholder text.
        val pickUpPoint = bookingDetails.points?.find { it.type.equals("PICK_UP", ignoreCase = true) }
        val dropOffPoint = bookingDetails.points?.find { it.type.equals("DROP_OFF", ignoreCase = true) }
        
        val priceUseCase = FareUtil.formatFare(bookingDetails.totalAmount, bookingDetails.currency)
        val dateUseCase = DateUtil.formatDateTime(bookingDetails.pickUpTimestamp)
        
        // Location takes the full address plus a country label derived from that address; with no
        // pickup point the label is resolved from an empty string and comes out empty.
        val pickupLocation = Location(
            pickUpPoint?.address ?: "Unknown pickup location",
            resolveCountryName(pickUpPoint?.address ?: "")
        )
        
        val dropoffLocation = Location(
            dropOffPoint?.address ?: "Unknown dropoff location",
            resolveCountryName(dropOffPoint?.address ?: "")
        )
        
        return TripStateData(
            priceUseCase,
            dateUseCase,
            pickupLocation,
            dropoffLocation
        )
    }

    /**
     * Maps an address to a country label by case-insensitive substring checks, taken in order so
     * the first hit wins, e.g. an address containing both Singapore and Malaysia gives Singapore,
     * and one containing Johor but neither country name gives Johor Bahru, Malaysia; no match
     * gives an empty string.
     */
    private fun resolveCountryName(address: String): String {
        return when {
            address.contains("Singapore", ignoreCase = true) -> "Singapore"
            address.contains("Malaysia", ignoreCase = true) -> "Malaysia"
            address.contains("JB", ignoreCase = true) || address.contains("Johor", ignoreCase = true) -> "Johor Bahru, Malaysia"
            address.contains("Changi", ignoreCase = true) -> "Singapore"
            address.contains("Seletar", ignoreCase = true) -> "Singapore"
            address.contains("Ban San Street", ignoreCase = true) -> "Singapore"
            else -> ""
        }
    }

    // Note: selectCancellationReason() | 更新选中的取消原因
    private fun selectCancellationReason(reason: CancellationReason) {
        log("CancelTripViewModel", "Selecting cancellation reason: $reason")
        // Choosing any reason enables the confirm button; nothing in this class disables it again.
        mutableState.update { currentState ->
            currentState.copy(
                selectedCancellationReason = reason,
                isConfirmButtonEnabled = true
            )
        }
    }
    
    // Note: updateAdditionalComments() | 更新额外评论文本
    private fun updateAdditionalComments(comment: String) {
        log("CancelTripViewModel", "Updating additional comments: $comment")
        // Stored as typed, blank text included; blankness is only judged when the reason string is
        // built.
        mutableState.update { currentState ->
            currentState.copy(additionalComments = comment)
        }
    }
    
    // Note: confirmCancellation() | 确认取消预订并跳转到成功页面
    // This method processes the actual cancellation using the stored cancellation reason
    // before navigating to the success page.
    // 这个方法使用存储的取消原因处理实际的取消操作
    // 然后导航到成功页面。
    private fun confirmCancellation() {
        log("CancelTripViewModel", "Confirming cancellation for tripId: $tripId")
        // Same synchronous loading and error reset as when loading details, so a second tap sees
        // isLoading already set.
        mutableState.update { it.copy(isLoading = true, error = null) }
        
        screenModelScope.launch {
            try {
                // Get the full cancellation reason from the UI
                // 从UI获取完整的取消原因
                val fullCancellationReason = formatCancellationReason()
                
                // Process the cancellation using the use case
                // 使用用例处理取消操作
                val cancellationResult = cancelTripUseCase.cancelTripWithReason(
                    jobRequestId = tripId,
                    reason = fullCancellationReason
                )
                
                // Two success levels are checked: the Result must succeed and the response must
                // report isSuccessful; a successful call with an unsuccessful response shows the
                // server's returnDescription as the error.
                cancellationResult.fold(
                    onSuccess = { response ->
                        if (response.isSuccess) {
                            log("CancelTripViewModel", "Trip cancelled successfully: ${response.message}")
                            
                            // Navigate to success page
                            // 导航到成功页面
                            _navigationEvent.emit(
                                CancelTripNavigationEvent.ToCancelTripSuccess(
                                    tripId = tripId,
                                    navigateToTripDetails = fromBookingConfirm
                                )
                            )
                        } else {
                            // On this path the user stays on the screen and may confirm again with
                            // the same reason and comments, since neither is cleared.
                            log("CancelTripViewModel", "Trip cancellation failed: ${response.message}")
                            mutableState.update { currentState ->
                                currentState.copy(
                                    isLoading = false,
                                    error = response.message
                                )
                            }
                        }
                    },
                    onFailure = { error ->
                        log("CancelTripViewModel", "Trip cancellation error: ${error.message}")
                        mutableState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                error = error.message ?: "Failed to cancel trip"
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                log("CancelTripViewModel", "Unexpected error during cancellation: ${e.message}")
                mutableState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        error = e.message ?: "An unexpected error occurred"
                    )
                }
            }
        }
    }
    
    // Note: formatCancellationReason() | 格式化取消原因为完整的文本表示
    private fun formatCancellationReason(): String {
        // Reads the current state snapshot at call time, so the reason and comments sent are
        // whatever the last intents stored before confirmation.
        val selectedReason = mutableState.value.selectedCancellationReason
        val additionalComments = mutableState.value.additionalComments
        
        // With no reason chosen the fallback text is used, so a reason string is always sent.
        val baseReason = selectedReason?.displayName ?: "Cancelled by user"
        
        // Comments are appended only when not blank, e.g. reason Change of plans with comments
        // Flight delayed gives Change of plans - Flight delayed, while whitespace-only comments
        // give just Change of plans.
        return if (additionalComments.isNotBlank()) {
            "$baseReason - $additionalComments"
        } else {
            baseReason
        }
    }
    
    // Note: clearError() | 清除错误状态
    private fun clearError() {
        // Called once the UI has shown the message, so the same error is not shown again when the
        // state is next collected.
        log("CancelTripViewModel", "Clearing error state")
        mutableState.update { currentState ->
            currentState.copy(error = null)
        }
    }
}
