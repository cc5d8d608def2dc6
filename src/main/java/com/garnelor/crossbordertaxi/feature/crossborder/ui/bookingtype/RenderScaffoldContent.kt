/*
 * Lays out the booking-type screen from the values it holds, and keeps no state of its own.
 * Content puts a navigating top bar, a snackbar host and the renderer content into the Scaffold's
 * slots, then fills the body with a scrolling list of route, taxi and date/time sections. Each
 * date/time choice becomes a BookingTypeIntent sent to the view model, and the shown values come
 * only from the state passed in.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * All six values are fixed when the object is built, so every composition of Content reads the
 * same state snapshot, and strings is passed on to the route and date/time sections.
 */
class RenderScaffoldContent(
    private val navigator: Navigator,
    private val viewModel: BookingTypeViewModel,
    private val state: BookingTypeState,
    private val snackBarHostState: SnackbarHostState,
    private val screen: BookingTypeScreen,
    private val strings: LocalizedStrings
) {
    @Composable
    fun Content() {
        // The bottomBar slot holds ContentRenderer, so its height is counted into the
        // paddingValues the body receives, together with the top bar's height.
        Scaffold(
            topBar = {
                TopBarRenderer(navigator = navigator).RenderTopBar()
            },
            bottomBar = {
                ContentRenderer(viewModel = viewModel, state = state).RenderContent()
            },
            snackbarHost = { SnackbarRenderer(sbh = snackBarHostState).RenderSnackbar() },
            containerColor = Color.White
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // weight(1f) lets the list take all the height the Column has left, and
                // fillMaxSize on the Column gives it a bounded height to divide; zero padding and
                // spacing keep the sections flush, so any gaps come from each section's own
                // padding.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(0.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // The items keep a fixed order: the route on white, then the taxi information,
                    // then the date/time block on gray2.
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .padding(15.dp)
                        ) {
                            screen.showRouteInformation(strings, viewModel, state)
                        }
                    }
                    // Only the taxi country value from state reaches this section.
                    item { screen.showTaxiInformation(state.taxiCountry) }
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(CrossBorderAppColors.gray2)
                                .padding(15.dp)
                                .padding(bottom = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp)
                        ) {
                            val selectedDate = state.selectedDate
                            val selectedTime = state.selectedTime
                            val customDate = state.customDate
                            val customTime = state.customTime
                            // Each callback wraps its argument in the matching intent, and the
                            // custom time picker's separate hour and minute travel together in one
                            // SelectCustomTime intent.
                            showDateTimeSelection(
                                selectedDate = selectedDate,
                                selectedTime = selectedTime,
                                customDate = customDate,
                                customTime = customTime,
                                onDateSelected = { viewModel.handleIntent(BookingTypeIntent.SelectDate(it)) },
                                onTimeSelected = { viewModel.handleIntent(BookingTypeIntent.SelectTime(it)) },
                                onCustomDateSelected = { viewModel.handleIntent(BookingTypeIntent.SelectCustomDate(it)) },
                                onCustomTimeSelected = { hour, minute ->
                                    viewModel.handleIntent(BookingTypeIntent.SelectCustomTime(hour, minute))
                                },
                                strings
                            )
                        }
                    }
                }
            }
        }
    }
}
