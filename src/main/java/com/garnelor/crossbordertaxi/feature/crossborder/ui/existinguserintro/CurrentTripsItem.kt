/*
 * Draws the "Current & Upcoming" section of the existing-user intro list as a gray, padded panel
 * with a header row and at most two trip cards. The state, view model, screen and strings are
 * fixed at construction, and renderItem reads them on every composition. Cards and loading
 * skeletons are drawn by the screen's own composables. Clicks become ExistingUserIntroIntent
 * values sent to viewModel.handleIntent. Exactly one body is shown: skeletons while loading, trip
 * cards when there are active bookings, or a centered placeholder message otherwise.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.BookingTab
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

// For Current and Upcoming Trips
class CurrentTripsItem(
    private val state: ExistingUserIntroState,
    private val viewModel: ExistingUserIntroViewModel,
    private val screen: ExistingUserIntroScreen,
    private val strings: LocalizedStrings
) {

    /**
     * Must run in a composable context. It reads the state object passed to the constructor, so
     * what it shows depends on what that object holds when composition runs.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CrossBorderAppColors.gray2)
                .padding(15.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
//         Current and Upcoming Header
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Current & Upcoming",
                        color = CrossBorderAppColors.darkBlue,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // View All button
                    if (!state.isLoading) {
                        // The link is only composed when not loading, so during loading the header
                        // holds just the title next to the skeletons.
                        Text(
                            text = "View All",
                            modifier = Modifier.clickable {
                                // Asks the view model to open My Bookings on the PENDING tab; the
                                // Recents section sends COMPLETED through the same intent.
                                viewModel.processIntent(ExistingUserIntroIntent.ViewMyBookings(BookingTab.PENDING))
                            },
                            color = CrossBorderAppColors.secondaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                when {
                    // Loading is checked first, so skeletons win even if trips are already held in
                    // the state from earlier.
                    state.isLoading -> {
                        // Two skeletons match the largest number of cards the next branch can
                        // show.
                        repeat(2) {
                            screen.activeTripLoadingSkeleton()
                        }
                    }
                    // The branch is chosen by the hasActiveBookings flag, but the cards come from
                    // displayTrips, so the two values decide different things.
                    state.hasActiveBookings -> {
                        // take(2) keeps the first two trips in list order; with five trips only
                        // the first two get cards, and with one trip only one card appears. Each
                        // card's details click sends that trip's own id.
                        state.displayTrips.take(2).forEach { display ->
                            screen.newTripCard(
                                viewModel,
                                trip = display,
                                onViewDetailsClick = {
                                    viewModel.processIntent(ExistingUserIntroIntent.ViewTripDetails(display.id))
                                },
                                strings = strings,
                            )
                        }
                    }
                    else -> {
                        // No active bookings message
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(vertical = 20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Shown only when not loading and hasActiveBookings is false.
                            Text(
                                text = "No active bookings",
                                color = Color(0xFF6B7280),
                                fontSize = 14.sp,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }
    }
}
