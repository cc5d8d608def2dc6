/*
 * Wraps the bookings header so a lazy list can emit it as an item, using the strings given at
 * construction.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class ListHeader(private val strings: LocalizedStrings) {
    @Composable
    fun LazyItemScope.renderHeader() {
        BookingsHeader(strings = strings)
    }
}
