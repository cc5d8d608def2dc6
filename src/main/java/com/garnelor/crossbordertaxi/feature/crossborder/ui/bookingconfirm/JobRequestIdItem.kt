/*
 * Carries a nullable job request id and strings into a lazy list item and passes both unchanged to
 * bookingIdCard, including a null id.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class JobRequestIdItem (
    private val jobRequestId: Int?,
    private val strings: LocalizedStrings
){

    @Composable
    fun LazyItemScope.showJobRequestId() {
        bookingIdCard(jobRequestId, strings)
    }
}
