/*
 * Renders the body of the My Bookings screen: a top bar with back and search actions, an optional
 * search bar, the tab row, the scrolling booking list and a new-booking button. Every user action
 * becomes a MyBookingsIntent passed to processIntent, except the search icon, which calls
 * toggleSearch directly. The class only reads the state snapshot it was built with and never
 * changes it. The list shows three placeholder rows during a first load. Otherwise it filters the
 * active tab's bookings by the search text and shows a no-match header, an empty summary or the
 * bookings.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectTapGestures

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.ui.components.CustomTopAppBar
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Holds one state snapshot, so the caller builds a new instance for each composition to pick up
 * new state.
 */
internal class MyBookingsScreenRenderRefreshContent(
    private val focusManager: FocusManager,
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
    private val state: MyBookingsState,
    private val viewModel: MyBookingsViewModel,
) {
    /**
     * A BoxScope extension, so it can only be called inside a Box, such as the pull-to-refresh
     * container. With the Unit key, the tap detector is set up once and is not restarted on
     * recomposition.
     */
    @Composable
    fun BoxScope.renderRefreshContent() {
        // Tapping anywhere on the screen clears the keyboard focus.
        Column(modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { focusManager.clearFocus() }
                )
            }
            .background(Color.White)) {
            CustomTopAppBar(
                title = strings.myBookingsTitle,
                navigationAction = { onBackClick() },
                actions = {
                    IconButton(onClick = { viewModel.processIntent(MyBookingsIntent.ToggleSearch) }) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = "Search",
                            tint = CrossBorderAppColors.onSurfaceVariant
                        )
                    }
                }
            )

            // The bar is only composed while search is open. Closing it does not clear searchText,
            // and the list below still filters by that text.
            if (state.isSearchActive) {
                renderSearchBar(
                    searchQuery = state.searchQuery,
                    onQueryChange = { onSearchQueryChanged(viewModel, it) },
                    onClear = { onClearSearch(viewModel) },
                    strings = strings
                )
            }

            renderTabRow(
                selectedTab = state.selectedTab,
                onTabSelected = { onTabSelected(viewModel, it) },
                strings = strings
            )

            // weight(1f) gives the list all the height left after the bars, tabs and button, which
            // keeps the button pinned at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(CrossBorderAppColors.gray2),
                    contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Both lists must be empty, not just the active one. For example, during a
                    // load with no pending items and two completed items, the Pending tab shows
                    // the empty summary rather than placeholders.
                    if (state.isLoading && state.pendingBookings.isEmpty() && state.completedBookings.isEmpty()) {
                        addPlaceholderItems(state)
                    } else {
                        addBookingItems(state, strings, viewModel)
                    }
                }
            }

            renderNewBookingButton(
                onClick = { onNewBookingClick(viewModel) },
                strings = strings
            )
        }
    }

    private fun onNewBookingClick(viewModel: MyBookingsViewModel) {
        viewModel.processIntent(MyBookingsIntent.NewBooking)
    }

    // Pops the screen when there is one to go back to, otherwise closes the app.
    private fun onBackClick() {
        // A null navigator counts as zero entries. A size of 1 means this screen is the only
        // entry, so there is nothing to pop and the activity closes instead.
        if ((navigator?.items?.size ?: 0) > 1) {
            navigator?.pop()
        } else {
            closeActivity()
        }
    }

    private fun onSearchQueryChanged(viewModel: MyBookingsViewModel, query: String) {
        viewModel.processIntent(MyBookingsIntent.UpdateSearchQuery(query))
    }

    private fun onClearSearch(viewModel: MyBookingsViewModel) {
        viewModel.processIntent(MyBookingsIntent.ClearSearch)
    }

    /**
     * This when is exhaustive over BookingTab, so a new tab value will not compile here until it
     * is mapped to an intent.
     */
    private fun onTabSelected(viewModel: MyBookingsViewModel, tab: BookingTab) {
        when (tab) {
            BookingTab.PENDING -> viewModel.processIntent(MyBookingsIntent.SelectPendingTab)
            BookingTab.COMPLETED -> viewModel.processIntent(MyBookingsIntent.SelectCompletedTab)
        }
    }

    /**
     * A fixed count of three rows. Pending uses LoadingItem and Completed uses LazyLoadingItem.
     */
    private fun LazyListScope.addPlaceholderItems(state: MyBookingsState) {
        when (state.selectedTab) {
            BookingTab.PENDING -> {
                items(3) {
                    LoadingItem()
                }
            }

            BookingTab.COMPLETED -> {
                items(3) {
                    LazyLoadingItem()
                }
            }
        }
    }

    private fun LazyListScope.addBookingItems(
        state: MyBookingsState,
        strings: LocalizedStrings,
        viewModel: MyBookingsViewModel
    ) {
        val bookings = when (state.selectedTab) {
            BookingTab.PENDING -> state.pendingBookings
            BookingTab.COMPLETED -> state.completedBookings
        }

        // Filtering runs on every composition, using the active tab's list and the current text.
        val filteredBookings = filterBookings(bookings, state.searchQuery)

        // Order matters. The first two cases are told apart only by searchText being blank.
        // Whitespace-only text such as "  " counts as blank, so an empty result then shows the
        // summary, not the no-match header.
        when {
            filteredBookings.isEmpty() && state.searchQuery.isNotBlank() -> {
                item {
                    with(ListHeader(strings)) { renderHeader() }
                }
            }

            filteredBookings.isEmpty() && state.searchQuery.isBlank() -> {
                item {
                    with(SummaryHeader(state, strings)) { renderSummary() }
                }
            }

            else -> {
                // No key is given, so rows are tracked by position within the filtered list.
                items(filteredBookings) { booking ->
                    with(BookingItemRenderer(booking, viewModel, strings)) { renderBookingItem() }
                }
            }
        }
    }
}
