/*
 * Draws a white 24 dp search icon in a row and sends a search-toggle intent to the bookings view
 * model on every tap. No state is kept here, so the view model alone decides what each toggle
 * changes.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.shared.platform.IconProvider

internal class SearchAction(private val viewModel: MyBookingsViewModel) {
    /**
     * As a RowScope extension, this can only be called inside a row's content lambda.
     */
    @Composable
    fun RowScope.renderSearchIcon() {
        Icon(
            imageVector = IconProvider.Search,
            contentDescription = "Search",
            modifier = Modifier
                .size(24.dp)
                .clickable { toggleSearch(viewModel) },
            tint = Color.White
        )
    }
    
    private fun toggleSearch(viewModel: MyBookingsViewModel) {
        viewModel.processIntent(MyBookingsIntent.ToggleSearch)
    }
}
