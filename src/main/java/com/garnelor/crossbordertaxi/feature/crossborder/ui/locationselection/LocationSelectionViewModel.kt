/*
 * Runs the pickup or drop-off location picker. It keeps LocationSelectionState in a Voyager
 * StateScreenModel, turns the intents passed to processIntent into state updates, and writes the
 * chosen place into BookingFlowHelper, which holds the booking data shared across the flow. When
 * created, it fills displayedLocations with a current-location entry followed by preset options
 * picked from the taxi country and trip direction. Typed searches go to the OneMap repository when
 * the country code is "sg" and to session-based autocomplete otherwise; autocomplete results have
 * no coordinates until a selection fetches place details. Every selection path (preset, search
 * result, autocomplete prediction, GPS position) ends in applySelectedLocation, which applies the
 * taxi-country restriction, stores the location, sets the trip direction and emits a navigation
 * event.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapRepository
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetAutocompleteWithSessionUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetPlaceDetailsUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.ReverseGeocodeUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SearchLocationUseCase
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.AddressComponent
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.PlacePrediction
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.LocationProvider
import com.garnelor.crossbordertaxi.shared.platform.LocationProviderFactory
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * isSelectingPickup is fixed for the life of the model. It decides which BookingFlowHelper slot
 * gets written, which preset list is shown and how the trip direction is derived, and it is copied
 * into the initial state.
 */
class LocationSelectionViewModel(
	private val isSelectingPickup: Boolean = true
) : StateScreenModel<LocationSelectionState>(LocationSelectionState(isSelectingPickup = isSelectingPickup)), KoinComponent {

	/**
	 * Koin resolves these delegates lazily, on first access, so the init block can use them.
	 */
	private val languageProvider: LanguageProviderImpl by inject()
	private val bookingFlowHelper: BookingFlowHelper by inject()
	/**
	 * Resolved under the "repository" qualifier; only the "sg" search path uses it.
	 */
	private val oneMapRepository: OneMapRepository by inject(named("repository"))
	private val searchLocationUseCase: SearchLocationUseCase by inject()
	private val autocompleteWithSessionUseCase: GetAutocompleteWithSessionUseCase by inject()
	private val getPlaceDetailsUseCase: GetPlaceDetailsUseCase by inject()
	private val reverseGeocodeUseCase: ReverseGeocodeUseCase by inject()
	/**
	 * Built directly by the factory when the model is constructed, not injected.
	 */
	private val locationProvider: LocationProvider = LocationProviderFactory.createLocationProvider()

	/**
	 * This SharedFlow has no replay, so the screen must be collecting before a selection
	 * completes; an event emitted while nobody collects is lost.
	 */
	private val _navigationEvent = MutableSharedFlow<LocationSelectionNavigationEvent>()
	val navigationEvent: SharedFlow<LocationSelectionNavigationEvent> = _navigationEvent.asSharedFlow()

	/**
	 * Read again on every access, so it follows the current language.
	 */
	private val strings: LocalizedStrings
		get() = languageProvider.getLocalizedStrings()

	init {
		log("LocationSelectionViewModel", "Initialized with isSelectingPickup: $isSelectingPickup")
		loadLocationOptions()
	}

	/**
	 * Single entry point for the UI. Selection intents are launched here because their handlers
	 * suspend; search intents launch their own coroutines internally.
	 */
	fun processIntent(intent: LocationSelectionIntent) {
		log("LocationSelectionViewModel", "Processing intent: $intent")
		when (intent) {
			is LocationSelectionIntent.SearchLocations -> {
				// The country is read again on every search, so a change of taxi country in
				// BookingFlowHelper switches the search backend.
				val country = getCountryCode()
				// Any code other than "sg" uses autocomplete, including the empty code returned
				// when the country lookup fails.
				if (country == "sg") {
					searchLocations()
				} else {
					searchLocationsViaAutocomplete()
				}
			}
			is LocationSelectionIntent.SelectLocation -> {
				screenModelScope.launch {
					selectLocation(intent.location)
				}
			}
			is LocationSelectionIntent.SelectCurrentLocation -> {
				screenModelScope.launch {
					selectCurrentLocation()
				}
			}
			is LocationSelectionIntent.RetryCurrentLocationAfterPermission -> {
				screenModelScope.launch {
					retryCurrentLocationAfterPermission()
				}
			}
			is LocationSelectionIntent.UpdateSearchText -> {
				// Only stores the text; the UI has to send SearchLocations separately to run a
				// query.
				updateSearchText(intent.text)
			}
			is LocationSelectionIntent.ErrorShown -> {
				// The UI sends ErrorShown after displaying a message so the same message is not
				// shown again.
				clearErrorState()
			}
		}
	}

	/** Clear error state */
	private fun clearErrorState() {
		log("LocationSelectionViewModel", "Clearing error state")
		mutableState.update {
			it.copy(
				errorMessage = null
			)
		}
	}

	/** Shared helper to get country code from booking flow */
	private fun getCountryCode(): String {
		// If getTaxiCountry throws, the exception is logged and an empty code is returned. Callers
		// then route the search to autocomplete and get a blank display name from
		// countryDisplayName.
		return try {
			when (bookingFlowHelper.taxiCountry) {
				TaxiCountry.SG_TAXI -> "sg"
				TaxiCountry.MY_TAXI -> "my"
			}
		} catch (e: Exception) {
			log("LocationSelectionViewModel", "Error determining country, defaulting to Singapore: ${e.message}")
			""
		}
	}

	/** Parse country name from address components */
	private fun parseCountryName(addressComponents: List<AddressComponent>?): String {
		// Uses the first component whose types2 contains "country" and lowercases its longName2.
		// For example "SINGAPORE" gives "Singapore", "Malaysia" gives "Malaysia" and "Thailand"
		// gives "". These labels are the exact strings applySelectedLocation compares against.
		if (addressComponents.isNullOrEmpty()) return ""
		val countryComponent = addressComponents.find { component ->
			component.types?.contains("country") == true
		}
		return when ((countryComponent?.longName ?: "").lowercase()) {
			"singapore", "sg" -> "Singapore"
			"malaysia" -> "Malaysia"
			else -> ""
		}
	}

	/** Build a LocationOption from an Autocomplete prediction, without coordinates. */
	private fun buildPredictionOption(prediction: PlacePrediction): LocationOption {
		// The country label comes from the taxi country, not from the prediction itself.
		val country = getCountryCode()
		val drawable = drawableForPredictionTypes(prediction.types)
		// The "autocomplete_" prefix together with 0.0/0.0 coordinates is how selectLocation
		// recognises that details still have to be fetched. Place id "abc" becomes
		// "autocomplete_abc"; a null id becomes "autocomplete_unknown", and selectLocation does
		// not fetch details for that one.
		return LocationOption(
			id = "autocomplete_${prediction.placeId ?: "unknown"}",
			name = prediction.structuredFormatting?.mainText ?: prediction.description ?: "Unknown Place",
			address = prediction.structuredFormatting?.secondaryText ?: prediction.description ?: "",
			country = countryDisplayName(country),
			latitude = 0.0,
			longitude = 0.0,
			drawable = drawable,
			needsCountryCheck = true
		)
	}

	/** Map Google place types (after details fetch) to an [AppDrawable], defaulting to IC_BUILDING. */
	private fun drawableForTypes(types: List<String>?): AppDrawable = when {
		// Matches by substring, in order, and the first match wins. Only a type containing
		// "airport" (for example "international_airport") gives IC_AIRPORT; every other case gives
		// IC_BUILDING.
		types.isNullOrEmpty() -> AppDrawable.IC_BUILDING
		types.any { it.contains("airport") } -> AppDrawable.IC_AIRPORT
		types.any { it.contains("hotel") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("restaurant") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("shopping") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("hospital") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("school") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("transit") } -> AppDrawable.IC_BUILDING
		else -> AppDrawable.IC_BUILDING
	}

	/** Map autocomplete prediction types to an [AppDrawable], defaulting to IC_BUILDING. */
	private fun drawableForPredictionTypes(types: List<String>?): AppDrawable = when {
		// Uses the same substring rule as drawableForTypes, applied to autocomplete prediction
		// types.
		types.isNullOrEmpty() -> AppDrawable.IC_BUILDING
		types.any { it.contains("airport") } -> AppDrawable.IC_AIRPORT
		types.any { it.contains("hotel") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("restaurant") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("shopping") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("hospital") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("school") } -> AppDrawable.IC_BUILDING
		types.any { it.contains("transit") } -> AppDrawable.IC_BUILDING
		else -> AppDrawable.IC_BUILDING
	}

	/**
	 * Turns the internal code into the country label stored in LocationOption; any unknown code,
	 * including "", gives "".
	 */
	private fun countryDisplayName(country: String): String =
		when (country) {
			"sg" -> "Singapore"
			"my" -> "Malaysia"
			else -> ""
		}

	/** Fetch place details for a real placeId and produce a LocationOption with precise coordinates. */
	private suspend fun fetchPlaceDetailsAndSelect(placeId: String, fallback: LocationOption) {
		try {
			val result = getPlaceDetailsUseCase.getPlaceDetails(placeId)
			if (result.isSuccess) {
				val details = result.getOrThrow()
				log("LocationSelectionViewModel", "Place details fetched successfully for: ${details.name}")
				val option = LocationOption(
					id = fallback.id,
					name = fallback.name,
					address = details.formattedAddress ?: fallback.address,
					country = fallback.country,
					latitude = details.geometry?.location?.lat ?: 0.0,
					longitude = details.geometry?.location?.lng ?: 0.0,
					drawable = drawableForTypes(details.types),
					needsCountryCheck = true
				)
				// applySelectedLocation clears the isVerifyingLocation flag that selectLocation
				// set before the fetch.
				applySelectedLocation(option)
			} else {
				log("LocationSelectionViewModel", "Failed to get place details for $placeId: ${result.exceptionOrNull()?.message}")
				// Fall back to the prediction data, without coordinates
				applySelectedLocation(fallback)
			}
		} catch (e: Exception) {
			log("LocationSelectionViewModel", "Error fetching place details: ${e.message}")
			applySelectedLocation(fallback)
		}
	}

	/**
	 * Launched so that construction does not wait on the build. A failure is only logged, and
	 * displayedLocations keeps its initial value.
	 */
	private fun loadLocationOptions() {
		log("LocationSelectionViewModel", "Loading location options")
		screenModelScope.launch {
			try {
				val options = buildLocationOptions()
				mutableState.update { state ->
					state.copy(displayedLocations = options)
				}
			} catch (e: Exception) {
				log("LocationSelectionViewModel", "Error loading location options: ${e.message}")
			}
		}
	}

	/**
	 * Reads the booking state once, when the model is created; the list is not rebuilt later.
	 */
	private fun buildLocationOptions(): List<LocationOption> {
		val taxiCountry: TaxiCountry = bookingFlowHelper.taxiCountry
		val tripDirection: TripDirection? = bookingFlowHelper.tripDirection
		val currentDropOff = bookingFlowHelper.dropOffLocation
		val currentPickup = bookingFlowHelper.pickupLocation

		// With no trip direction, both countries' presets are shown. Otherwise pickup shows the
		// origin country and drop-off shows the destination. For example, SG_TAXI with
		// MALAYSIA_TO_SINGAPORE while selecting drop-off gives sgSingaporeOptions.
		val countryOptions = when (taxiCountry) {
			TaxiCountry.SG_TAXI -> {
				when (tripDirection) {
					null -> LocationOption.sgSingaporeOptions() + LocationOption.sgMalaysiaOptions()
					TripDirection.SINGAPORE_TO_MALAYSIA -> {
						if (isSelectingPickup) LocationOption.sgSingaporeOptions() else LocationOption.sgMalaysiaOptions()
					}
					TripDirection.MALAYSIA_TO_SINGAPORE -> {
						if (isSelectingPickup) LocationOption.sgMalaysiaOptions() else LocationOption.sgSingaporeOptions()
					}
				}
			}
			TaxiCountry.MY_TAXI -> {
				when (tripDirection) {
					null -> LocationOption.mySingaporeOptions() + LocationOption.myMalaysiaOptions()
					TripDirection.SINGAPORE_TO_MALAYSIA -> {
						if (isSelectingPickup) LocationOption.mySingaporeOptions() else LocationOption.myMalaysiaOptions()
					}
					TripDirection.MALAYSIA_TO_SINGAPORE -> {
						if (isSelectingPickup) LocationOption.myMalaysiaOptions() else LocationOption.mySingaporeOptions()
					}
				}
			}
		}

		// The current-location entry always comes first.
		return listOf(LocationOption.currentLocationOption()) + countryOptions
	}

	private fun searchLocations() {
		log("LocationSelectionViewModel", "Searching locations")
		screenModelScope.launch {
			try {
				mutableState.update { state ->
					state.copy(errorMessage = null, isSearching = true)
				}

				// The text is read from state when the coroutine runs. Fewer than 3 characters
				// returns before any request is made.
				val searchText = mutableState.value.searchText
				if (searchText.length < 3) {
					mutableState.update { state ->
						state.copy(isSearching = false)
					}
					return@launch
				}

				// Concurrent searches are not cancelled, so whichever request finishes last sets
				// searchResults.
				val response = oneMapRepository.searchAddress(searchText)!!
				val searchResults = response.results.map { result ->
					LocationOption(
						id = "search_${result.SEARCHVAL}",
						name = result.ADDRESS,
						address = if (result.BUILDING != "NIL" && result.BUILDING.isNotEmpty()) {
							"${result.BUILDING}, ${result.ROAD_NAME}"
						} else result.ROAD_NAME,
						country = "Singapore",
						latitude = result.LATITUDE.toDouble(),
						longitude = result.LONGITUDE.toDouble(),
						drawable = AppDrawable.IC_BUILDING,
						needsCountryCheck = true
					)
				}

				mutableState.update { state ->
					state.copy(isSearching = false, searchResults = searchResults)
				}
			} catch (e: Exception) {
				log("LocationSelectionViewModel", "Error searching locations: ${e.message}")
				mutableState.update { state ->
					state.copy(
						errorMessage = "Search failed. Please try again.",
						isSearching = false,
						searchResults = emptyList()
					)
				}
			}
		}
	}
	/**
	 * Search places using Google Autocomplete when the taxi country is not Singapore.
	 * Uses predictions only; coordinates are fetched later when the user selects a result.
	 */
	private fun searchLocationsViaAutocomplete() {
		log("LocationSelectionViewModel", "Searching locations via Google Autocomplete API")
		screenModelScope.launch {
			try {
				mutableState.update { state ->
					state.copy(errorMessage = null, isSearching = true)
				}

				val searchQuery = mutableState.value.searchText
				// Uses a 2-character minimum, the same threshold at which updateSearchText clears
				// results.
				if (searchQuery.length < 2) {
					mutableState.update { state ->
						state.copy(errorMessage = null, isSearching = false, searchResults = emptyList())
					}
					return@launch
				}

				val country = getCountryCode()
				// If the trip direction lookup fails, null is passed instead and the search still
				// runs.
				val tripDirectionName = try { bookingFlowHelper.tripDirection?.name } catch (e: Exception) { null }

				log("LocationSelectionViewModel", "Autocomplete search - country: $country, isSelectingPickup: $isSelectingPickup, tripDirection: $tripDirectionName")

				// The use case receives the pickup flag and trip direction along with the country
				// and query.
				val result = autocompleteWithSessionUseCase(
					input = searchQuery,
					country = country,
					isSelectingPickup = isSelectingPickup,
					tripDirection = tripDirectionName
				)

				if (result.isSuccess) {
					val predictions = result.getOrThrow()
					log("LocationSelectionViewModel", "Autocomplete successful, found ${predictions.size} predictions")
					// Each prediction becomes an option without coordinates; coordinates are
					// filled in on selection.
					val searchResults = predictions.map { prediction -> buildPredictionOption(prediction) }
					mutableState.update { state ->
						state.copy(
							isSearching = false,
							searchResults = searchResults
						)
					}
				} else {
					val error = result.exceptionOrNull()
					log("LocationSelectionViewModel", "Autocomplete failed: ${error?.message}")
					mutableState.update { state ->
						state.copy(
							errorMessage = "Search failed: ${error?.message}",
							isSearching = false,
							searchResults = emptyList()
						)
					}
				}
			} catch (e: Exception) {
				log("LocationSelectionViewModel", "Error in Autocomplete search: ${e.message}")
				mutableState.update { state ->
					state.copy(
						errorMessage = "Search failed. Please try again.",
						isSearching = false,
						searchResults = emptyList()
					)
				}
			}
		}
	}



	/**
	 * Without the location permission, this shows a waiting state and requests it; a refusal
	 * sets an error and stops. It then checks that location services are on, shows loading and
	 * collects location updates. Each emitted position is reverse-geocoded and passed to applySelectedLocation.
	 */
	private suspend fun selectCurrentLocation() {
		log("LocationSelectionViewModel", "Selecting current location")
		try {
			// Check if location permission is granted
			if (!locationProvider.hasPermission()) {
				// Show loading state while requesting permission
				mutableState.update { state ->
					state.copy(errorMessage = null, isWaitingForLocationPermission = true, isGettingCurrentLocation = true)
				}
				// Ask for location permission
				val enabled = locationProvider.requestPermission()
				// A refusal clears both loading flags so the UI stops waiting.
				if (!enabled) {
					mutableState.update { state ->
						state.copy(
							errorMessage = "Location permission is required to use current location. Please grant location permission in settings.",
							isWaitingForLocationPermission = false,
							isGettingCurrentLocation = false
						)
					}
					return
				}
				// Only the waiting flag is cleared here; isGettingCurrentLocation stays true for
				// the fetch that follows.
				mutableState.update { state ->
					state.copy(
						isWaitingForLocationPermission = false
					)
				}
			}

			// Check if location services are enabled
			if (!locationProvider.isServiceEnabled()) {
				mutableState.update { state ->
					state.copy(
						errorMessage = "Location services are disabled. Please enable location services.",
						isGettingCurrentLocation = false
					)
				}
				return
			}

			// Set loading state
			mutableState.update { state ->
				state.copy(errorMessage = null, isGettingCurrentLocation = true)
			}

			// Get current location
			locationProvider.getLocationUpdates().collect { locationData ->
				log("LocationSelectionViewModel", "Got current location: lat=${locationData.latitude}, lng=${locationData.longitude}")

				// Get address from coordinates using reverse geocoding
				val addressResult = reverseGeocodeUseCase(
					lat = locationData.latitude,
					lng = locationData.longitude
				)

				if (addressResult.isSuccess) {
					val response = addressResult.getOrThrow()
					// Only the first geocoding result is used, both for the address and for the
					// country.
					val firstResult = response.results?.firstOrNull()
					// The formatted address becomes the option's name, so the address field is
					// left empty; with no results the name is "Current Location".
					val address = firstResult?.formattedAddress ?: "Current Location"

					// Parse country from address components
					val country = parseCountryName(response.results?.firstOrNull()?.addressComponents)

					val currentLocationOption = LocationOption(
						id = "current_location_${locationData.latitude}_${locationData.longitude}",
						name = address,
						address = "",
						country = country,
						latitude = locationData.latitude,
						longitude = locationData.longitude,
						drawable = AppDrawable.IC_PICKUP,
						needsCountryCheck = true
					)

					log("LocationSelectionViewModel", "Created current location option: ${currentLocationOption.name}")
					applySelectedLocation(currentLocationOption)
				} else {
					// If reverse geocoding fails, still use coordinates
					log("LocationSelectionViewModel", "Reverse geocoding failed: ${addressResult.exceptionOrNull()?.message}")
					// The fallback has country "", so the restriction check passes and the trip
					// direction is not changed.
					applySelectedLocation(LocationOption(
						id = "current_location_${locationData.latitude}_${locationData.longitude}",
						name = "Current Location",
						address = "Lat: ${locationData.latitude}, Lng: ${locationData.longitude}",
						country = "",
						latitude = locationData.latitude,
						longitude = locationData.longitude,
						drawable = AppDrawable.IC_PICKUP,
						needsCountryCheck = true
					))
				}
			}

		} catch (e: Exception) {
			log("LocationSelectionViewModel", "Error getting current location: ${e.message}")
			mutableState.update { state ->
				state.copy(
					errorMessage = if (e.message.isNullOrBlank()) "Failed to get current location. Please allow location access in your browser and try again." else "Failed to get current location: ${e.message}",
					isGettingCurrentLocation = false
				)
			}
		}
	}

	/**
	 * locationToVerify is set before any details fetch, so the UI knows which option is being
	 * processed.
	 */
	private suspend fun selectLocation(option: LocationOption) {
		log("LocationSelectionViewModel", "Selecting location: ${option.name}")

		mutableState.update { state ->
			state.copy(locationToVerify = option)
		}

		// If this option came from Google Autocomplete without coordinates, fetch their place details
		if (option.latitude == 0.0 && option.longitude == 0.0 && option.id.startsWith("autocomplete_")) {
			val placeId = option.id.removePrefix("autocomplete_")
			if (placeId.isNotEmpty() && placeId != "unknown") {
				log("LocationSelectionViewModel", "Fetching place details for: $placeId")
				mutableState.update { state -> state.copy(isVerifyingLocation = true) }
				fetchPlaceDetailsAndSelect(placeId, option)
				return
			}
		}

		applySelectedLocation(option)
	}

	/**
	 * Every selection path ends here. The steps run in order: clear verification, check the
	 * country restriction, write to BookingFlowHelper, set the trip direction, emit navigation.
	 */
	private fun applySelectedLocation(option: LocationOption) {
		// Clear verification state
		mutableState.update { state ->
			state.copy(isVerifyingLocation = false)
		}

		// Validate country restrictions based on taxi service
		if (option.needsCountryCheck) {
			when (bookingFlowHelper.taxiCountry) {
				TaxiCountry.SG_TAXI -> {
					if (option.country == "Malaysia") {
						log("LocationSelectionViewModel", "SG Taxi only allow to pick-up/drop-off at Larkin terminal in Malaysia")
						mutableState.update { state ->
							state.copy(
								errorMessage = "SG Taxi only allow to pick-up/drop-off at Larkin terminal in Malaysia",
								isGettingCurrentLocation = false
							)
						}
						return
					}
				}
				// This rejection also clears isGettingCurrentLocation, ending the current-location
				// loading state.
				TaxiCountry.MY_TAXI -> {
					if (option.country == "Singapore") {
						log("LocationSelectionViewModel", "MY Taxi only allow to pick-up/drop-off at Ban San Street in SG")
						mutableState.update { state ->
							state.copy(
								errorMessage = "MY Taxi only allow to pick-up/drop-off at Ban San Street in SG",
								isGettingCurrentLocation = false
							)
						}
						return
					}
				}
			}
		}

		// Update the booking flow helper based on whether it's pickup or dropoff
		if (isSelectingPickup) {
			log("LocationSelectionViewModel", "Updating PICKUP location: ${option.name}")
			bookingFlowHelper.setPickupLocation(
				name = option.name,
				description = option.address,
				country = option.country,
				lat = option.latitude,
				lng = option.longitude
			)
			// Update trip direction based on pickup country
			if (option.country.equals("Singapore", ignoreCase = true)) {
				bookingFlowHelper.setTripDirection(TripDirection.SINGAPORE_TO_MALAYSIA)
			} else if (option.country.equals("Malaysia", ignoreCase = true)) {
				bookingFlowHelper.setTripDirection(TripDirection.MALAYSIA_TO_SINGAPORE)
			} else {
				log("LocationSelectionViewModel", "Unknown country: ${option.country}")
			}
		} else {
			log("LocationSelectionViewModel", "Updating DROPOFF location: ${option.name}")
			bookingFlowHelper.setDropOffLocation(
				name = option.name,
				description = option.address,
				country = option.country,
				lat = option.latitude,
				lng = option.longitude
			)
			// Update trip direction based on dropoff country
			if (option.country.equals("Singapore", ignoreCase = true)) {
				bookingFlowHelper.setTripDirection(TripDirection.MALAYSIA_TO_SINGAPORE)
			} else if (option.country.equals("Malaysia", ignoreCase = true)) {
				bookingFlowHelper.setTripDirection(TripDirection.SINGAPORE_TO_MALAYSIA)
			} else {
				log("LocationSelectionViewModel", "Unknown country: ${option.country}")
			}
		}

		// Emitting from a new coroutine lets this non-suspending function send the event. Pickup
		// and drop-off send the same ToPickupLocation event.
		screenModelScope.launch {
			_navigationEvent.emit(LocationSelectionNavigationEvent.ToPickupLocation)
		}
	}

	/**
	 * Text shorter than 2 characters also clears the results and error; for example, deleting back
	 * to "a" empties the list.
	 */
	private fun updateSearchText(text: String) {
		log("LocationSelectionViewModel", "Updating search text: $text")
		mutableState.update { state ->
			state.copy(searchText = text)
		}

		// Clear search results if text is empty or too short
		if (text.length < 2) {
			mutableState.update { state ->
				state.copy(errorMessage = null, searchResults = emptyList())
			}
		}
	}

	/**
	 * Retry getting current location after permission has been granted
	 */
	private suspend fun retryCurrentLocationAfterPermission() {
		// Acts only while isWaitingForLocationPermission is true. selectCurrentLocation sets that
		// flag before requestPermission and clears it once the request returns, so a retry works
		// only while a request is still outstanding.
		log("LocationSelectionViewModel", "Retrying current location after permission granted")

		log("LocationSelectionViewModel", "Current state - isWaitingForLocationPermission: ${mutableState.value.isWaitingForLocationPermission}, isGettingCurrentLocation: ${mutableState.value.isGettingCurrentLocation}")

		// Retry only if we were previously waiting for permission
		if (mutableState.value.isWaitingForLocationPermission) {
			log("LocationSelectionViewModel", "Was waiting for permission, proceeding with location selection")
			mutableState.update { state ->
				state.copy(errorMessage = null, isGettingCurrentLocation = true, isWaitingForLocationPermission = false)
			}
			// Runs the whole current-location flow again, starting with the service check.
			selectCurrentLocation()
		} else {
			log("LocationSelectionViewModel", "Not waiting for permission, ignoring retry request")
		}
	}
}
