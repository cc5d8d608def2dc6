/*
 * Shows a screen where the user picks a taxi country, SG_TAXI or MY_TAXI, and then moves on to
 * booking. Content collects the navigator, the Koin screen model, its state, a snackbar host and
 * the localized strings, then runs HandleStateError before Render on every recomposition. Tapping
 * a card sends SelectTaxiCountry and then ContinueToBooking. Render collects the model's
 * navigationEvent flow and pushes BookingTypeScreen when it receives ToBookingScreen. An error in
 * state is shown once as a snackbar and then reported back with ErrorShown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountrySingletons.getPaddedBoxItem
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountrySingletons.getRouteHeaderItem
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.base.BaseScreen
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.ui.navigation.SwipeBackContainer
import com.garnelor.crossbordertaxi.shared.utils.LocalStrings
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

class ChooseTaxiCountryScreen : BaseScreen<ChooseTaxiCountryState, ChooseTaxiCountryViewModel>() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // Voyager's koinScreenModel ties the model to this screen, so the same instance is
        // returned across recompositions.
        val viewModel = koinScreenModel<ChooseTaxiCountryViewModel>()
        // collectAsState without an initial value works only on a StateFlow, and each new state
        // value recomposes Content.
        val state by viewModel.state.collectAsState()
        // remember keeps one host across recompositions, so a snackbar that is showing or queued
        // is not dropped when state changes.
        val snackBarHostState = remember { SnackbarHostState() }
        val strings = LocalStrings.current
        HandleStateError(state, viewModel, navigator, snackBarHostState, strings)
        Render(state, viewModel, navigator, snackBarHostState, strings)
    }

    @Composable
    override fun HandleStateError(
        state: ChooseTaxiCountryState,
        viewModel: ChooseTaxiCountryViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings,
    ) {
        // The effect is keyed on the message text, so it runs once per distinct error. If
        // errorText goes back to null, this block leaves composition, so a later identical message
        // starts the effect again.
        state.error?.let { errorMsg ->
            LaunchedEffect(errorMsg) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // ErrorShown is sent only after the user has seen the message. If the message
                // changes first, this effect is cancelled and the new one takes over.
                snackBarHostState.showSnackbar(errorMsg)
                viewModel.processIntent(ChooseTaxiCountryIntent.ErrorShown)
            }
        }
    }

    @Composable
    override fun Render(
        state: ChooseTaxiCountryState,
        viewModel: ChooseTaxiCountryViewModel,
        navigator: Navigator?,
        snackBarHostState: SnackbarHostState,
        strings: LocalizedStrings,
    ) {
        log("ChooseTripDirectionScreen", "Current state: isLoading=${state.isLoading}, error=${state.error}")

        // Обработка всех навигационных событий
        LaunchedEffect(viewModel.navigationEvent) {
            log("ChooseTripDirectionScreen", "LaunchedEffect for navigationEvent is Composed.")
            // collect suspends for as long as the effect lives. The effect is keyed on the flow
            // object, so recompositions do not restart collection. Collection stops when Render
            // leaves composition, so events emitted after that are not handled here.
            viewModel.navigationEvent.collect { event ->
                log("ChooseTripDirectionScreen", "Collected navigation event: $event")
                when (event) {
                    is ChooseTaxiCountryNavigationEvent.ToBookingScreen -> {
                        log("ChooseTripDirectionScreen", "Navigating to BookingTypeScreen")
                        // With a null navigator the event is only logged and nothing is pushed.
                        navigator?.push(BookingTypeScreen())
                    }
                }
            }
        }

        SwipeBackContainer(
            navigator = navigator,
        ) {
            Scaffold(
                topBar = {
                    CustomTopAppBar(
                        title = strings.chooseTaxiCountryTitle,
                        navigationAction = {
                            if (navigator?.items?.size ?: 0 > 1) {
                                // The condition reads as (size ?: 0) > 1 because the elvis
                                // operator binds tighter than >. With this screen on top of
                                // another (size 2), back pops it. With a stack of one, or no
                                // navigator (0), back closes the activity.
                                navigator?.pop()
                            } else {
                                closeActivity()
                            }
                        },
                    )
                },
                snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
                containerColor = Color.White,
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                ) {
                    // weight(1f) gives the list all the Column height left after the scaffold
                    // padding. The bottom padding adds 15dp to the navigation bar inset, for
                    // example 48dp + 15dp = 63dp, so the last item clears the system bar. spacedBy
                    // puts 20dp between items.
                    LazyColumn(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .background(color = CrossBorderAppColors.gray2),
                        contentPadding =
                            PaddingValues(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom =
                                    15.dp +
                                            WindowInsets.navigationBars
                                                .asPaddingValues()
                                                .calculateBottomPadding(),
                            ),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                    ) {
                        item {
                            // getRouteHeaderItem returns a function that takes the item scope, and
                            // it is invoked here with this item's scope.
                            getRouteHeaderItem().invoke(this)
                        }
                        item {
                            Box(modifier = Modifier.padding(horizontal = 15.dp)) {
                                // One tap both selects and continues. The two intents are sent in
                                // this order, so ContinueToBooking is issued after the selection
                                // has been sent.
                                showSgTaxiCard(
                                    isSelected = state.selectedTaxiCountry == TaxiCountry.SG_TAXI,
                                    onClick = {
                                        viewModel.processIntent(ChooseTaxiCountryIntent.SelectTaxiCountry(TaxiCountry.SG_TAXI))
                                        viewModel.processIntent(ChooseTaxiCountryIntent.ContinueToBooking)
                                    },
                                )
                            }
                        }
                        item {
                            Box(modifier = Modifier.padding(horizontal = 15.dp)) {
                                // This card is highlighted and selected as TaxiCountry.MY_TAXI,
                                // and it sends the same two intents in the same order as the card
                                // above.
                                showJbTaxiCard(
                                    isSelected = state.selectedTaxiCountry == TaxiCountry.MY_TAXI,
                                    onClick = {
                                        viewModel.processIntent(ChooseTaxiCountryIntent.SelectTaxiCountry(TaxiCountry.MY_TAXI))
                                        viewModel.processIntent(ChooseTaxiCountryIntent.ContinueToBooking)
                                    },
                                )
                            }
                        }
                        item {
                            // The trailing padded item ends the list after the two country cards.
                            getPaddedBoxItem().invoke(this)
                        }
                    }
                }
            }
        }
    }
}
