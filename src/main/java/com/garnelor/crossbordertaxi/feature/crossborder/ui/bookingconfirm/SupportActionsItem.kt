/*
 * Passes two click callbacks and strings unchanged to actionButtonsSection from a lazy list item.
 * The callbacks are only forwarded and never invoked here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class SupportActionsItem (
    private val onMyBookingsClick: () -> Unit,
    private val onEmailSupportClick: () -> Unit,
    private val strings: LocalizedStrings
) {

    @Composable
    fun LazyItemScope.showSupportActions() {
        actionButtonsSection(onMyBookingsClick, onEmailSupportClick, strings)
    }
}
