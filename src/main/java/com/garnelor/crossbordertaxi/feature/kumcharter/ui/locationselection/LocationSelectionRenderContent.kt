/*
 * Builds the location selection screen in Compose from one LocationSelectionState snapshot: a
 * search bar above a scrolling list, with door and address bottom sheets drawn on top when the
 * state holds a pending location. User actions go to the view model as LocationSelectionIntent
 * values, and search text edits go to the debounced callback supplied at construction. The list is
 * built in a fixed order. While loading, it shows only a progress item. Otherwise it shows the
 * search results, or, when there are none, history capped at three, then popular points, then
 * other points, each filtered by the trimmed search text. A searching indicator is appended last
 * in every case.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.ComposableSingletons.LocationSelectionScreenKt.loadingIndicatorLambda
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.ComposableSingletons.LocationSelectionScreenKt.otherLocationsLabelLambda
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.ComposableSingletons.LocationSelectionScreenKt.progressIndicatorLambda
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.ComposableSingletons.LocationSelectionScreenKt.quickSelectLabelLambda
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.ComposableSingletons.LocationSelectionScreenKt.recentLabelLambda
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.R
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * Encapsulates the rendering logic for the location selection screen.
 */
internal class LocationSelectionRenderContent(
    private val state: LocationSelectionState,
    private val viewModel: LocationSelectionViewModel,
    private val focusManager: FocusManager,
    private val onSearchTextChangeDebounced: (String) -> Unit
) {
    /**
     * The outer Box stacks its children, so the bottom sheets declared after the Column draw over
     * the list, and the scaffold's padding is applied once for all of them.
     */
    @Composable
    fun Content(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The pointerInput key is Unit, so the detector is never restarted on
                        // recomposition. That holds because focusManager is fixed at construction.
                        // A tap on empty space in the column clears focus from the search field.
                        detectTapGestures {
                            focusManager.clearFocus()
                        }
                    }
            ) {
                // Search Bar Section
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(KumCharterAppColors.gray2)
                        .padding(horizontal = 20.dp, vertical = 20.dp)
                ) {
                    // The field shows state.searchText, and every edit goes to
                    // onSearchTextChangeDebounced instead of straight to the view model.
                    SearchBar(state.searchText, onSearchTextChangeDebounced, "Address and places")
                }

                // weight(1f) gives the list only the height left below the search bar, so it
                // scrolls inside that space instead of growing past the screen.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .background(KumCharterAppColors.gray2),
                    contentPadding = PaddingValues(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The list reuses the same state, focusManager and viewModel that the class
                    // holds.
                    buildLazyContent(state, focusManager, viewModel)
                }
            }

            // Show the door sheet if a location is pending door selection
            if (state.pendingLocationForDoor != null) {
                // Confirm sends ConfirmDoor only when a door has been picked in the sheet; while
                // selectedDoorInSheet is null, tapping confirm does nothing.
                SelectDoorBottomSheet(
                    selected = state.selectedDoorInSheet,
                    onSelect = { viewModel.handleIntent(LocationSelectionIntent.SelectDoorInSheet(it)) },
                    onConfirm = { state.selectedDoorInSheet?.let { viewModel.handleIntent(LocationSelectionIntent.ConfirmDoor(it)) } },
                    onDismiss = { viewModel.handleIntent(LocationSelectionIntent.DismissDoorSheet) }
                )
            }

            // Show the fill address sheet
            if (state.pendingLocationForAddress != null) {
                // The trailing lambda is the dismiss action, which sends DismissAddressSheet to
                // the view model.
                FillAddressBottomSheet(state, viewModel) {
                    viewModel.handleIntent(LocationSelectionIntent.DismissAddressSheet)
                }
            }
        }
    }

    /**
     * The sections are appended in a fixed order. For example, with searchText "ab", no results
     * and isSearching false, the list shows the no-results text, then the matching history,
     * popular and other points.
     */
    private fun LazyListScope.buildLazyContent(
        state: LocationSelectionState,
        focusManager: FocusManager,
        viewModel: LocationSelectionViewModel
    ) {
        // While isLoading is set, the progress item replaces every section, though the searching
        // indicator below can still be appended.
        if (state.isLoading) {
            item { progressIndicatorLambda() }
        } else {
            // 1. Search Results
            if (state.searchResults.isNotEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.location_search_results, state.searchResults.size),
                        style = MaterialTheme.typography.labelMedium,
                        color = KumCharterAppColors.gray8,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                }
                // Items are added by count and index with no key, so Compose identifies each row
                // by its position in the list.
                items(
                    count = state.searchResults.size
                ) { index ->
                    OptionRenderer(state.searchResults, state, focusManager, viewModel).renderOption(this, index)
                }
            } else {
                // No results for a search that has finished
                if (state.searchText.length >= 2 && !state.isSearching) {
                    // The message appears only for text of two or more characters, the same
                    // threshold debounceSearch uses, and only once isSearching is false.
                    item {
                        Text(
                            text = stringResource(R.string.location_search_no_results),
                            style = MaterialTheme.typography.labelMedium,
                            color = KumCharterAppColors.gray8,
                            modifier = Modifier.padding(vertical = 8.dp)
                        )
                    }
                }

                // 2. History
                val filteredHistory = state.recentEntries.map { it.toLocationOption() }
                    .filter { option ->
                        state.searchText.isEmpty() ||
                        option.name.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.description.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.hints.any { it.contains(state.searchText.trim(), ignoreCase = true) }
                    }
                    .take(3)

                // An empty search keeps every entry. Otherwise an entry matches if its label,
                // description or any hint contains the trimmed text, ignoring case.
                // Whitespace-only text trims to "" and matches everything, because contains("") is
                // true. For example, " air " matches "Airport". History keeps only the first three
                // matches.
                if (filteredHistory.isNotEmpty()) {
                    item { recentLabelLambda() }
                    items(
                        count = filteredHistory.size
                    ) { index ->
                        OptionRenderer(filteredHistory, state, focusManager, viewModel).renderOption(this, index)
                    }
                }

                // 3. Popular Points
                val filteredPopular = state.popularPickupPoints
                    .filter { option ->
                        state.searchText.isEmpty() ||
                        option.name.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.description.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.hints.any { it.contains(state.searchText.trim(), ignoreCase = true) }
                    }

                // Popular points use the same filter but are not capped.
                if (filteredPopular.isNotEmpty()) {
                    item { quickSelectLabelLambda() }
                    items(
                        count = filteredPopular.size
                    ) { index ->
                        OptionRenderer(filteredPopular, state, focusManager, viewModel).renderOption(this, index)
                    }
                }

                // 4. Other Popular Points
                val filteredOther = state.otherPopularPickupPoints
                    .filter { option ->
                        state.searchText.isEmpty() ||
                        option.name.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.description.contains(state.searchText.trim(), ignoreCase = true) ||
                        option.hints.any { it.contains(state.searchText.trim(), ignoreCase = true) }
                    }

                // Other popular points follow the same rule, shown under their own label after the
                // popular section.
                if (filteredOther.isNotEmpty()) {
                    item { otherLocationsLabelLambda() }
                    items(
                        count = filteredOther.size
                    ) { index ->
                        OptionRenderer(filteredOther, state, focusManager, viewModel).renderOption(this, index)
                    }
                }
            }
        }

        // This check sits outside the isLoading branch, so the searching indicator is appended
        // after whatever was built above.
        if (state.isSearching) {
            item { loadingIndicatorLambda() }
        }
    }
}

