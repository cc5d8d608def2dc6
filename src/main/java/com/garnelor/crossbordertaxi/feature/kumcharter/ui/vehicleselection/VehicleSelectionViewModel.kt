/*
 * Loads priced vehicle options for a pending trip and turns the user's choice into a fare
 * breakdown for the booking confirmation step. On construction it reads the trip context, builds a
 * request and maps the results into display options, keeping the raw results by vehicle type id.
 * Selection, continue and error-dismiss intents come in through handleIntent. Continue needs both
 * a selected vehicle and a loaded trip context; it writes a ConfirmBookingContext into a shared
 * holder and only then emits a navigation event, so the next screen can read that context.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehicleWithPriceResult
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingContext
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingContextHolder
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.FareBreakdown
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetVehiclesWithPriceUseCase
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SurchargeBreakdownItem
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Screen model for Vehicle Selection.
 * Loads vehicle options from getVehiclesWithPrice API using trip details from VehicleSelectionTripContextHolder.
 * No fallback: if trip context is missing, shows [state.error] and an empty vehicle list;
 * if the API fails, shows [state.error].
 */
class VehicleSelectionViewModel : StateScreenModel<VehicleSelectionState>(VehicleSelectionState()), KoinComponent {

    /**
     * Koin's inject() resolves these lazily, on first access, which here is the load launched from
     * init.
     */
    private val getVehiclesWithPriceUseCase: GetVehiclesWithPriceUseCase by inject()
    private val tripContextHolder: VehicleSelectionTripContextHolder by inject()
    private val confirmBookingContextHolder: ConfirmBookingContextHolder by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()

    /**
     * With no replay, an event emitted while nothing is collecting is not kept for a later
     * collector.
     */
    private val _navigationEvent = MutableSharedFlow<VehicleSelectionNavigationEvent>()
    val navigationEvent: SharedFlow<VehicleSelectionNavigationEvent> = _navigationEvent.asSharedFlow()

    /** Raw API results keyed by vehicleTypeId for price breakdown on Continue. */
    private var vehicleWithPriceById: Map<String, VehicleWithPriceResult> = emptyMap()

    /**
     * Loading starts once per screen model instance, as soon as it is created.
     */
    init {
        loadVehiclesWithPrice()
    }

    private fun loadVehiclesWithPrice() {
        screenModelScope.launch {
            val context = tripContextHolder.getPendingContext()
            if (context == null) {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        isPricesLoading = false,
                        error = "Trip details missing. Please select locations again.",
                        vehicles = emptyList()
                    )
                }
                return@launch
            }
            // The trip context is copied into state because onContinue reads it from there, not
            // from the holder.
            mutableState.update { it.copy(isLoading = true, isPricesLoading = true, error = null, tripContext = context) }

            val request = buildVehiclesWithPriceRequest(context)
            val result = getVehiclesWithPriceUseCase.getVehiclesWithPrice("1", request)
            result
                .onSuccess { response ->
                    val rawList = response.results ?: emptyList()
                    // Entries with a null vehicleTypeId are left out; if two results share an id,
                    // associate keeps the later one. An entry can sit in this map while
                    // toVehicleOption drops it from the list, for example when its name is blank.
                    vehicleWithPriceById = rawList
                        .mapNotNull { r -> r.vehicleTypeId?.let { it.toString() to r } }
                        .associate { (id, r) -> id to r }
                    val vehicles = rawList.mapNotNull { it.toVehicleOption() }
                    mutableState.update {
                        it.copy(isLoading = false, isPricesLoading = false, vehicles = vehicles, error = null)
                    }
                    log("VehicleSelectionViewModel", "Loaded ${vehicles.size} vehicles with price")
                }
                .onFailure { e ->
                    if (e is CancellationException) {
                        log("VehicleSelectionViewModel", "Load vehicles with price cancelled")
                        // Cancellation clears only the loading flags: no error is shown and the
                        // previous map is kept.
                        mutableState.update { it.copy(isLoading = false, isPricesLoading = false) }
                    } else {
                        // The map is emptied so no result from an earlier load can supply a
                        // breakdown after a failure.
                        vehicleWithPriceById = emptyMap()
                        log("VehicleSelectionViewModel", "Load vehicles with price failed: ${e.message}")
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                isPricesLoading = false,
                                error = "Could not load vehicles. Please try again."
                            )
                        }
                    }
                }
        }
    }

    /** Formats a price as "<label> <whole amount>", mapping MYR to RM. */
    private fun formatForRegion(currency: String, amount: Double): String {
        // Locale.ROOT keeps the case mapping the same on every device locale, so "myr" always
        // matches "MYR".
        val label = when (currency.uppercase(Locale.ROOT)) {
            "RM", "MYR" -> "RM"
            "SGD" -> "SGD"
            else -> currency
        }
        // toInt truncates toward zero, so 1139.75 is shown as 1139.
        val wholeAmount = amount.toInt()
        return if (label == "RM" || label == "SGD") "$label $wholeAmount" else "$label $wholeAmount"
    }

    /**
     * Returns null to drop a result that has no vehicle type id or has a blank name.
     */
    private fun VehicleWithPriceResult.toVehicleOption(): VehicleOption? {
        val vehicleTypeId = vehicleTypeId?.toString() ?: return null
        val name = name ?: ""
        if (name.isBlank()) return null
        val descs = descriptions ?: emptyList()
        // With descriptions ["A", "B", "C", "D"], desc1 is "A", desc2 is "B" and the feature items
        // are ["C", "D"]. A missing or blank first entry falls back to the vehicle name.
        val desc1 = descs.getOrNull(0)?.takeIf { it.isNotBlank() } ?: name
        val desc2 = descs.getOrNull(1) ?: ""
        val featureItems = descs.drop(2)
        // The total is preferred; tripFare is used only when the total is null.
        val priceDouble = price?.netPrice ?: price?.price
        val priceDisplay = if (priceDouble != null) {
            // A null or blank currency defaults to MYR, so a total of 250.9 is shown as "RM 250".
            // With no price at all, the display is a dash.
            formatForRegion(currency?.takeIf { it.isNotBlank() } ?: "MYR", priceDouble)
        } else {
            "—"
        }
        // peakPassengerCount falls back to 10 when farePaxNo is null.
        return VehicleOption(
            id = vehicleTypeId,
            name = name,
            subtitle = desc1,
            noLuggageOption = desc2,
            withLuggageOptions = featureItems,
            priceDisplay = priceDisplay,
            farePaxNo = farePaxNo ?: 10
        )
    }

    private fun buildVehiclesWithPriceRequest(context: VehicleSelectionTripContext): VehiclesWithPriceRequest {
        // An unparseable departure string reaches the request as 0.
        val departureMillis = parseInstantMillis(context.scheduledTimestamp)
        val returnMillis = if (context.returnTrip) {
            // A return time that cannot be parsed comes back as 0, and the filter turns that into
            // null. One-way trips never send a return time.
            context.returnTimestamp?.let { parseInstantMillis(it) }?.takeIf { it > 0 }
        } else {
            null
        }
        return VehiclesWithPriceRequest(
            zoneUuid = KumCharterApiUtil.zoneUuid,
            pickUpStopUuid = context.pickUpStopID?.takeIf { it.isNotEmpty() } ?: "0",
            dropOffStopUuid = context.dropOffStopID?.takeIf { it.isNotEmpty() } ?: "0",
            departureTimestamp = departureMillis,
            returnTrip = context.returnTrip,
            returnTimestamp = returnMillis
        )
    }

    /** Parses API timestamp (ISO date string) to epoch millis. Returns 0 if unparseable. */
    private fun parseInstantMillis(iso: String): Long {
        // A string with an offset or zone parses directly. A zoneless date-time is read in the
        // device's default time zone. Anything else yields 0.
        return try {
            Instant.parse(iso).toEpochMilliseconds()
        } catch (_: Throwable) {
            try {
                LocalDateTime.parse(iso).toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
            } catch (_: Throwable) {
                0L
            }
        }
    }

    /** Parses numeric value from a price display string (e.g. "RM 1139" or "1,139"). */
    private fun parsePriceOrNull(display: String): Double? {
        // Everything except digits and dots is stripped, so "RM 1139" and "1,139" both become
        // 1139.0, while the dash display leaves an empty string and gives null.
        val digitsAndDot = display.replace(Regex("[^0-9.]"), "")
        return digitsAndDot.toDoubleOrNull()
    }

    /**
     * SelectVehicle only stores the option; it has no effect until Continue reads it.
     */
    fun handleIntent(intent: VehicleSelectionIntent) {
        when (intent) {
            is VehicleSelectionIntent.SelectVehicle -> {
                mutableState.update { it.copy(selectedVehicle = intent.vehicle) }
            }
            is VehicleSelectionIntent.Continue -> {
                onContinue()
            }
            is VehicleSelectionIntent.ErrorShown -> {
                // Clears the error once the UI has shown it, so it is not shown again on the next
                // state emission.
                mutableState.update { it.copy(error = null) }
            }
        }
    }

    private fun onContinue() {
        screenModelScope.launch {
            val state = mutableState.value
            // Without a selected vehicle or a loaded trip context, Continue does nothing and emits
            // no event.
            val selected = state.selectedVehicle ?: return@launch
            val tripContext = state.tripContext ?: return@launch
            val apiItem = vehicleWithPriceById[selected.id]
            val fareBreakdown = if (apiItem != null) {
                val price = apiItem.price
                // tripFare falls back to the number parsed from the displayed price, then to 0.0.
                val tripFare = price?.price ?: parsePriceOrNull(selected.priceDisplay) ?: 0.0
                val surcharge = price?.surchargeAmount ?: 0.0
                // When the API gives no total, the total equals tripFare; for example, a tripFare
                // of 100.0 with a null total gives 100.0.
                val total = price?.netPrice ?: tripFare
                val serviceFee = price?.serviceTax ?: 0.0
                val serviceTaxPercent = price?.serviceTaxPercent ?: 0.0
                // The discount stays null here when the API omits it, while the fallback branch
                // below sets it to 0.0.
                val discount = price?.discount
                val currency = apiItem.currency?.takeIf { it.isNotBlank() } ?: "MYR"
                FareBreakdown(
                    tripFare = tripFare,
                    surcharge = surcharge,
                    total = total,
                    currency = currency,
                    serviceTax = serviceFee,
                    serviceTaxPercent = serviceTaxPercent,
                    discount = discount,
                    surchargeBreakdown = price?.surcharges?.map { SurchargeBreakdownItem(it.surchargeName, it.surchargeAmount.toInt()) }
                )
            } else {
                // This branch runs when no raw result matches the id. A display of "RM 1139" gives
                // 1139.0 as both trip fare and total, with every other charge set to zero.
                val priceDouble = parsePriceOrNull(selected.priceDisplay)
                val amount = priceDouble ?: 0.0
                FareBreakdown(tripFare = amount, surcharge = 0.0, total = amount, currency = "MYR", serviceTax = 0.0, serviceTaxPercent = 0.0, discount = 0.0)
            }
            // The context is stored before the event is emitted, so it is already set when
            // navigation happens.
            confirmBookingContextHolder.setContext(
                ConfirmBookingContext(
                    tripContext = tripContext,
                    vehicle = selected,
                    fareBreakdown = fareBreakdown
                )
            )
            // Users with saved permanent info go to the profile step; everyone else goes to phone
            // input.
            if (bookingFlowHelper.hasPermanentUserInfo) {
                log("VehicleSelectionViewModel", "Existing user, navigating to Profile (ContinueWithSavedInfo → ConfirmBooking)")
                _navigationEvent.emit(VehicleSelectionNavigationEvent.NavigateToProfile)
            } else {
                log("VehicleSelectionViewModel", "New user, navigating to PhoneInput (then PIN → ConfirmBooking)")
                _navigationEvent.emit(VehicleSelectionNavigationEvent.ToPhoneInput)
            }
        }
    }
}
