/*
 * Builds the scrollable body of the cancel-trip screen as a LazyColumn and picks its rows from the
 * current CancelTripState. RenderContent sets up layout, spacing and tap handling.
 * populateLazyColumn then adds either one loading row, one error card, or the full five-row form
 * in a fixed order.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class CancelTripRenderContent(
    private val focusManager: FocusManager,
    private val state: CancelTripState,
    private val viewModel: CancelTripViewModel,
    private val screen: CancelTripScreen,
    private val strings: LocalizedStrings
) {
    @Composable
    fun RenderContent(padding: PaddingValues) {
        // This padding applies inside the scrollable area, on top of the Scaffold padding, so rows
        // keep a 15dp side margin and the first row starts 20dp down.
        val contentPadding = PaddingValues(
            start = 15.dp,
            top = 20.dp,
            end = 15.dp,
            bottom = 15.dp,
        )
        // spacedBy puts 12dp only between neighbouring items, not before the first or after the
        // last.
        val verticalArrangement = Arrangement.spacedBy(12.dp)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pointerInput(Unit) {
                    // Tapping outside an input field drops the keyboard focus
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                },
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement
        ) {
            populateLazyColumn(state, viewModel, screen, strings, this)
        }
    }

    private fun populateLazyColumn(
        state: CancelTripState,
        viewModel: CancelTripViewModel,
        screen: CancelTripScreen,
        strings: LocalizedStrings,
        lazyListScope: LazyListScope
    ){
        // Loading and error replace the form only while tripIdText is still empty. Once a trip id
        // is known, the form stays visible even if isLoadingText or errorText are set later. When
        // both flags hold with no id, loading wins.
        if (state.isLoadingText && state.tripIdText.isEmpty()) {
            lazyListScope.item { renderLoading() }
        } else if (state.errorText != null && state.tripIdText.isEmpty()) {
            lazyListScope.item { renderCard(state,viewModel) }

        } else {
            lazyListScope.item { renderSummarySection(screen, state) }
            lazyListScope.item { renderReasonSelector(screen,state,viewModel,strings) }
            lazyListScope.item { renderAdditionalComments(screen,state,viewModel,strings) }
            lazyListScope.item { renderFooter(screen,strings) }
            lazyListScope.item { renderConfirmControls(screen, state,viewModel,strings) }
        }
    }
}
