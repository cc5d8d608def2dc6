/*
 * Holds localized strings so that a lazy list item can draw the success header by passing them to
 * successIconCard.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class SuccessHeaderItem (
    private val strings: LocalizedStrings
){
    @Composable
    fun LazyItemScope.showSuccessHeader() {
        successIconCard(strings)
    }
}
