/*
 * Draws the "Recents" section of the existing-user intro list as a gray, padded panel with a
 * header row and a list of completed-trip cards. It follows the same build as the current-trips
 * section: state, view model, screen and strings are given at construction and read during
 * composition. Card and skeleton drawing is delegated to the screen. Taps become intents for
 * viewModel.handleIntent. One body is chosen per composition: skeletons while loading, one card
 * per completed trip, or a placeholder when there are none. Unlike the current-trips section, the
 * list is not capped.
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

// For Recent and Completed Trips
class RecentTripsItem(
    private val state: ExistingUserIntroState,
    private val viewModel: ExistingUserIntroViewModel,
    private val screen: ExistingUserIntroScreen,
    private val strings: LocalizedStrings
) {

    /**
     * Must be called from a composable context. Its whole output is decided by the isLoading flag
     * and the displayCompletedTrips list of the constructor's state.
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
                // Recents Header
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Recents",
                        color = CrossBorderAppColors.darkBlue,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // View All button
                    if (!state.isLoading) {
                        // Composed only after loading ends, so the header shows just the title
                        // while the skeleton cards are up.
                        Text(
                            text = "View All",
                            modifier = Modifier.clickable {
                                // Opens My Bookings on the COMPLETED tab, the counterpart of the
                                // PENDING tab used by the current-trips section.
                                viewModel.processIntent(ExistingUserIntroIntent.ViewMyBookings(BookingTab.COMPLETED))
                            },
                            color = CrossBorderAppColors.secondaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // Completed Trips List
                when {
                    // Checked before the list, so skeletons replace any completed trips already
                    // present in the state while a load is running.
                    state.isLoading -> {
                        // Always two skeletons, whatever number of trips will arrive; a load that
                        // ends with five trips goes from two placeholders to five cards.
                        repeat(2) {
                            screen.completedTripLoadingSkeleton()
                        }
                    }
                    // The same list that is tested here is the one drawn below, so this branch
                    // never renders an empty body.
                    state.displayCompletedTrips.isNotEmpty() -> {
                        // Every completed trip gets a card, in list order, with no take limit; the
                        // section's height grows with the list. The destination, date, time and
                        // booking id come from the fields with the 2 suffix, and the details click
                        // sends that trip's id.
                        state.displayCompletedTrips.forEach { display ->
                            screen.completedTripCard(
                                pickupLocation = display.pickupLocation,
                                dropoffLocation = display.dropoffLocation,
                                dateTime = display.dateTime,
                                price = display.price,
                                bookingId = display.bookingId,
                                tripDisplayStatus = display.tripDisplayStatus,
                                strings = strings,
                                onViewDetailsClick = {
                                    viewModel.processIntent(ExistingUserIntroIntent.ViewTripDetails(display.id))
                                }
                            )
                        }
                    }
                    else -> {
                        // No recent trips message
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(vertical = 20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Reached only when loading has finished and displayCompletedTrips is
                            // empty. It uses the same fixed gray color and body style as the
                            // current-trips placeholder.
                            Text(
                                text = "No recent completed trips",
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
