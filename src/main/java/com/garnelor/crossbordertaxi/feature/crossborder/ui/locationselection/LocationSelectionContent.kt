/*
 * Builds the location selection panel, with a search field on the primary colour above a scrolling
 * list. The list is derived entirely from LocationSelectionState: saved options filtered by the
 * query, search results, a no-results message and loading indicators. Typed text leaves through
 * onSearchTextChangeDebounced, and tapping a row calls selectLocation or selectSearchResult on the
 * view model depending on its section.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Contenu principal de l'écran de sélection d'emplacement.
 */
@Composable
internal fun LocationSelectionContent(
    paddingValues: PaddingValues,
    focusManager: FocusManager,
    state: LocationSelectionState,
    viewModel: LocationSelectionViewModel,
    strings: LocalizedStrings,
    onSearchTextChangeDebounced: (String) -> Unit
) {
    // Un tap dans le panneau enlève le focus des champs.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Passing force = true clears focus even when the focused field would not give it
                // up, so a tap outside the field hides the keyboard.
                detectTapGestures(onTap = { focusManager.clearFocus(force = true) })
            }
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CrossBorderAppColors.primaryColor)
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Search(state.searchText, onSearchTextChangeDebounced, strings.searchPlaceholder)
        }
        // The weight makes the list fill the height left below the search box, so it scrolls
        // inside that space.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The match ignores case and looks for the query anywhere in the name or the address,
            // so "gen" keeps an option named "Geneva". An empty query shows every saved option.
            val filteredLocations = if (state.searchText.isNotEmpty()) {
                state.displayedLocations.filter {
                    it.name.contains(state.searchText, ignoreCase = true) ||
                    it.address.contains(state.searchText, ignoreCase = true)
                }
            } else {
                state.displayedLocations
            }
            // The section title is added only when at least one option survives the filter, so
            // there is never an empty header.
            if (filteredLocations.isNotEmpty()) {
                item { renderSectionTitle(strings) }
                items(filteredLocations) { option ->
                    val selected = state.locationToVerify?.id == option.id
                    // Rows count as selected when their id equals the chosen location's id,
                    // whichever list that location came from.
                    LocationOptionRow(item = option, selected = selected, onClick = { onLocationOptionClick(option, viewModel) })
                }
            }
            // Search results appear only for queries of three or more characters. A two-character
            // query shows only local matches, even if searchResultList still holds earlier
            // results.
            if (state.searchText.length >= 3) {
                if (state.searchResults.isNotEmpty()) {
                    item { renderSearchResultsHeader(state) }
                    val results = state.searchResults
                    items(results) { option ->
                        val selected = state.locationToVerify?.id == option.id
                        LocationOptionRow(item = option, selected = selected, onClick = { onSearchResultClick(viewModel, option) })
                    }
                } else if (!state.isSearching && state.searchText.length >= 3) {
                    // This is shown only when no search is running, so it does not appear while
                    // results are still loading.
                    item { renderNoResultsMessage(state) }
                }
            }
            if (state.isSearching) {
                item { ProgressLambda.renderProgress(this) }
            }
            if (state.isGettingCurrentLocation) {
                item { GettingLocationLambda.renderGettingLocation(this) }
            }
        }
    }
}
