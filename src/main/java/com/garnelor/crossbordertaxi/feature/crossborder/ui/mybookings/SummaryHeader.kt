/*
 * Emits the bookings summary as a lazy list item, taking the active tab from the state object
 * passed in when this class was built.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class SummaryHeader(
    private val state: MyBookingsState,
    private val strings: LocalizedStrings
) {
    @Composable
    fun LazyItemScope.renderSummary() {
        BookingsSummary(
            activeTab = state.selectedTab,
            strings = strings
        )
    }
}
